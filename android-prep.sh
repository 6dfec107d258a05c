#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project directory,
# after dependency:build-classpath wrote target/aars.txt (the AARs, in Maven's order).
#  1. target/src      = src/main/java minus the files listed in compile-excludes.txt, plus stubs/lib
#  2. target/aar/*    = the AARs unpacked; their classes.jar and libs/*.jar go into target/classes
#  3. target/resources.ap_ + R classes (app package, and every AAR package) in target/classes,
#     compiled by Debian's aapt against framework-res.apk (API 29)
#  4. target/test-classes/com/android/tools/test_config.properties for Robolectric
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=src/main/AndroidManifest.xml
APP_PKG=$(grep -o 'package="[^"]*"' $MANIFEST | head -1 | cut -d'"' -f2)
# ids to keep (see 3a): an R.java of the app package; "" = none
PIN_R=${PIN_R-src/main/java/${APP_PKG//.//}/R.java}
mkdir -p $T/classes $T/test-classes/com/android/tools

# 1. sources to compile: a copy (mtimes kept) without the excluded files
rm -rf $T/src && mkdir -p $T/src && cp -rp src/main/java/. $T/src/
if [ -f compile-excludes.txt ]; then
  { grep -v -e '^[[:space:]]*#' -e '^[[:space:]]*$' compile-excludes.txt || true; } | while read -r f; do
    rm -f "$T/src/${f#src/main/java/}"
  done
fi
# library stand-ins (stubs/lib) are compiled with the app
if [ -d stubs/lib ]; then cp -rp stubs/lib/. $T/src/; fi
# the R.java whose ids are pinned (3a) is no source: aapt writes the R that is compiled
if [ -n "$PIN_R" ] && [ -f "$PIN_R" ]; then rm -f "$T/src/${PIN_R#src/main/java/}"; fi

# aapt1 (Android 10) cannot read some things aapt2 accepts: rewrite them
fix_res() {
  find "$1" -name '*.xml' -path '*/values*' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  # resources for API 30+ cannot link against API-29 framework-res: drop them (API-29 ones apply)
  find "$1" -mindepth 1 -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
  # android:lStar (API 31) is unknown to API-29 framework-res
  grep -rl 'android:lStar' "$1" | xargs -r sed -i -E -e '/<attr name="android:lStar"\/>/d' -e 's#android:lStar="[^"]*"##g' || true
  # <macro> (aapt2 only): inline every @macro/name, then drop the definitions
  local macros
  macros=$(find "$1" -path '*/values*' -name '*.xml' -exec cat {} + | sed -n -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1\\b|\2|g#p')
  if [ -n "$macros" ]; then find "$1" -name '*.xml' -exec sed -i -E -e "$macros" -e '/<macro name=/d' {} +; fi
  # no res/navigation in aapt1: graphs become res/xml, and each gets a values alias of type
  # "navigation" (<item type="navigation" name="g">@xml/g</item>), so R.navigation.g and
  # @navigation/g are a real resource (Resources.getXml follows the reference to the file)
  for n in "$1"/navigation*/; do
    [ -d "$n" ] || continue
    q=${n#"$1"/navigation}; q=${q%/}; x="$1/xml$q"; v="$1/values$q"; mkdir -p "$x" "$v"
    { echo '<resources>'
      for g in "$n"*.xml; do
        g=$(basename "$g" .xml)
        if [ -e "$x/$g.xml" ]; then echo "android-prep: $x/$g.xml exists: cannot move navigation/$g.xml there" >&2; exit 1; fi
        echo "  <item type=\"navigation\" name=\"$g\">@xml/$g</item>"
      done
      echo '</resources>'; } > "$v/zz-navigation-aliases.xml"
    mv "$n"* "$x"/; rmdir "$n"
  done
}

# 2. unpack the AARs (again only when the list changed)
if ! cmp -s $T/aars.txt $T/aar/aars.txt; then
  # start target/classes afresh (no classes of older AAR versions left behind); Kotlin recompiles
  # every time anyway, and without maven-status (and target/r) javac and the R step redo theirs
  rm -rf $T/aar $T/classes $T/maven-status $T/r && mkdir -p $T/aar $T/classes
  i=0
  for f in $(tr ':' '\n' < $T/aars.txt | grep '\.aar$'); do
    i=$((i+1)); d=$T/aar/$(printf %03d $i)-$(basename "$f" .aar)
    unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d $T/classes; fi
    done
    [ -d "$d/res" ] && fix_res "$d/res"
  done
  rm -f $T/classes/module-info.class $T/classes/META-INF/versions/*/module-info.class
  cp $T/aars.txt $T/aar/aars.txt
fi

# 3. resources: app res first (highest precedence), then the AARs in Maven order
rm -rf $T/res-app && mkdir -p $T/res-app && { [ -d src/main/res ] && cp -r src/main/res/. $T/res-app/ || true; }
fix_res $T/res-app
RES=(-S $T/res-app) ASSETS=() PKGS=()
[ -d src/main/assets ] && ASSETS+=(-A src/main/assets)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "${d}res")
  [ -d "$d/assets" ] && ASSETS+=(-A "${d}assets")
  PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
# 3a. pin ids: the app's resources keep the ids of an existing R.java (PIN_R, default the app
#     package's R.java under src/main/java, which step 1 keeps out of compilation). A first aapt
#     pass (-P) lists every resource of the merged res as aapt names it; each whose (type, R name)
#     PIN_R also declares becomes <public type= name= id=/> in res-app/values/zz-pin-public.xml.
#     aapt1 aborts ("First type is not attr!") unless type 0x01 is attr or empty: so every type gets
#     a fixed type id (PIN_R's; types PIN_R lacks take free ones, by one public entry each), and a
#     type other than attr that PIN_R puts at 0x01 (aapt2 sorts: anim) moves to a free id, unpinned.
#     styleable fields are no resources; the library attrs that PIN_R's styleable arrays hold by
#     number (named by the S_attr index fields) are pinned as well, so the arrays keep their order.
# R.java (PIN_R's style or aapt's) -> "type name 0xid" lines, plus "attr name 0xid" for the numbers
# (>= 0x7f000000) in styleable arrays unless $2 is "nostyleable"
r_ids() {
  awk '
    function num(s,  v, i) { if (s !~ /^0x/) return s + 0
      v = 0; s = tolower(substr(s, 3)); for (i = 1; i <= length(s); i++) v = v * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return v }
    function arr(n, b,  k, i, e) { sub(/}.*/, "", b); gsub(/[ \t]/, "", b); k = split(b, e, ",")
      isarr[n] = 1; for (i = 1; i <= k; i++) elem[n, i - 1] = e[i] }
    /^[ \t]*public static (final )?class / { t = $0; sub(/.*class /, "", t); sub(/[ {].*/, "", t); next }
    inarr { body = body $0; if ($0 ~ /}/) { inarr = 0; arr(name, body) } next }
    t == "styleable" && /int\[\]/ { name = $0; sub(/.*int\[\] */, "", name); sub(/ *=.*/, "", name)
      body = $0; sub(/[^{]*[{]/, "", body); if (body ~ /}/) arr(name, body); else inarr = 1; next }
    /public static (final )?int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/ {
      s = $0; sub(/.*public static (final )?int +/, "", s); n = s; sub(/ *=.*/, "", n); v = s; sub(/.*= */, "", v); sub(/ *;.*/, "", v)
      if (t == "styleable") idx[n] = v + 0; else printf "%s %s 0x%08x\n", t, n, num(v)
      next }
    END { if (nostyleable != "") exit
      for (f in idx) {                          # S_attr = k: attr is element k of array S
        best = ""; for (s in isarr) if (index(f, s "_") == 1 && length(s) > length(best)) best = s
        if (best == "" || !((best, idx[f]) in elem)) continue
        e = elem[best, idx[f]]; if (e !~ /^(0x[0-9a-fA-F]+|[0-9]+)$/ || num(e) < 2130706432) continue
        printf "attr %s 0x%08x\n", substr(f, length(best) + 2), num(e) } }' nostyleable="${2:-}" "$1"
}
PINS=$T/pin/pins.txt; rm -rf $T/pin; mkdir -p $T/pin
if [ -n "$PIN_R" ] && [ -f "$PIN_R" ]; then
  t0=$EPOCHREALTIME
  r_ids "$PIN_R" > $T/pin/r-java.txt
  aapt package -f --auto-add-overlay -M $MANIFEST -I $FW "${RES[@]}" -P $T/pin/pass1.xml 2>$T/pin/pass1.err \
    || { cat $T/pin/pass1.err >&2; exit 1; }
  # pins.txt: "type Rname 0xid name pin|type" (for a (type, Rname) the first line of r-java.txt wins);
  # "type" lines fix the type id of a type with no pinned entry
  awk 'function sort(a, n,  i, j, x) { for (i = 2; i <= n; i++) { x = a[i]; for (j = i - 1; j > 0 && a[j] > x; j--) a[j + 1] = a[j]; a[j + 1] = x } }
    NR == FNR { k = $1 SUBSEP $2; if (!(k in id)) id[k] = $3; rid[$3] = 1; b = substr($3, 5, 2)
      if (!($1 in tb)) tb[$1] = b; else if (tb[$1] != b) { print "android-prep: " $1 " has two type ids in " pin > "/dev/stderr"; exit 1 }
      used[b] = 1; next }
    /<public type="/ { t = $0; sub(/.*type="/, "", t); sub(/".*/, "", t)
      n = $0; sub(/.*name="/, "", n); sub(/".*/, "", n); i = $0; sub(/.*id="/, "", i); sub(/".*/, "", i)
      if (!(t in first)) { first[t] = n; types[++nt] = t }
      r = n; gsub(/[.:-]/, "_", r); if ((t SUBSEP r) in id) { np++; pt[np] = t; pr[np] = r; pn[np] = n } }
    END { if (!("attr" in tb)) tb["attr"] = "01"
      for (i = 1; i <= nt; i++) { t = types[i]                 # type ids to give: PIN_R lacks t, or t is not attr at 0x01
        if (!(t in tb)) fresh[++nf] = t; else if (tb[t] == "01" && t != "attr") { moved[++nm] = t; gone[t] = 1 } }
      sort(fresh, nf); for (i = 1; i <= nm; i++) fresh[++nf] = moved[i]
      v = 2; for (i = 1; i <= nf; i++) { while (sprintf("%02x", v) in used) v++; tb[fresh[i]] = sprintf("%02x", v++) }
      for (i = 1; i <= np; i++) if (!(pt[i] in gone)) { print pt[i], pr[i], id[pt[i] SUBSEP pr[i]], pn[i], "pin"; has[pt[i]] = 1 }
      for (i = 1; i <= nt; i++) { t = types[i]; if (t in has) continue     # at an entry id PIN_R does not use
        for (e = 0; sprintf("0x7f%s%04x", tb[t], e) in rid; e++) ; printf "%s - 0x7f%s%04x %s type\n", t, tb[t], e, first[t] }
      for (i = 1; i <= nm; i++) printf "android-prep: %s cannot keep type id 0x01 of %s (aapt1 wants attr there): its ids are not pinned\n", moved[i], pin > "/dev/stderr" }' \
    pin="$PIN_R" $T/pin/r-java.txt $T/pin/pass1.xml > $PINS
  # ids made by @+id in layout/menu/navigation files come after aapt1 has placed the public ones
  # ("Public symbol id/x declared here is not defined."): declare the public ones in values too
  { echo '<resources>'
    awk '{ printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, $4, $3 }' $PINS
    awk '$1 == "id" { printf "  <item type=\"id\" name=\"%s\" />\n", $4 }' $PINS
    # PIN_RESERVE=1: PIN_R's other ids get placeholders (pin_reserved_<id>, @null), so that no resource
    # of this build takes an id that PIN_R gives a name this build lacks (costs an R field each)
    if [ "${PIN_RESERVE:-}" = 1 ]; then
      awk 'FILENAME ~ /pins/ { if ($5 == "pin") p[$3] = 1; b[$1] = substr($3, 5, 2); next }
        !($3 in p) && !seen[$3]++ && (($1 in b) ? b[$1] == substr($3, 5, 2) : $1 == "attr" || substr($3, 5, 2) != "01") {
          n = "pin_reserved_" substr($3, 3)
          if ($1 == "attr") printf "  <attr name=\"%s\" format=\"string\" />\n", n
          else printf "  <item type=\"%s\" name=\"%s\">@null</item>\n", $1, n
          printf "  <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, n, $3 }' $PINS $T/pin/r-java.txt
    fi
    echo '</resources>'; } > $T/res-app/values/zz-pin-public.xml
  echo "android-prep: $(grep -c ' pin$' $PINS) ids pinned to $PIN_R ($(awk '$5 == "pin" { print $1 }' $PINS | sort | uniq -c \
    | awk '{ printf "%s%s %s", s, $2, $1; s = ", " }')) in $(awk "BEGIN { printf \"%.2f\", $EPOCHREALTIME - $t0 }") s"
fi

rm -rf $T/r.new && mkdir -p $T/r.new
aapt package -f -m --auto-add-overlay -M $MANIFEST -I $FW "${RES[@]}" "${ASSETS[@]}" \
  -J $T/r.new -F $T/resources.ap_
APP_R=$T/r.new/${APP_PKG//.//}/R.java
# 3b. check the pins: every pinned name has PIN_R's id in the new R, no two names of a type share an id
if [ -s "$PINS" ]; then
  r_ids "$APP_R" nostyleable > $T/pin/r-new.txt
  awk 'NR == FNR { got[$1 SUBSEP $2] = $3; next }
    $5 == "pin" && got[$1 SUBSEP $2] != $3 { printf "android-prep: %s/%s is %s, %s has %s\n", $1, $4, got[$1 SUBSEP $2], pin, $3; bad++ }
    END { exit bad > 0 }' pin="$PIN_R" $T/pin/r-new.txt $PINS || { echo "android-prep: ids not pinned" >&2; exit 1; }
  awk '{ k = $1 SUBSEP $3; if (k in n) { printf "android-prep: %s/%s and %s share %s\n", $1, n[k], $2, $3; bad++ } n[k] = $2 }
    END { exit bad > 0 }' $T/pin/r-new.txt || { echo "android-prep: duplicate ids" >&2; exit 1; }
fi
# R for the app package, with nested classes made non-final; every library package gets an R
# whose nested classes extend the app's, so library code reading androidx.x.R$id.foo finds it
sed -i 's/public static final class /public static class /' "$APP_R"
# android:lStar was dropped from ColorStateListItem (core 1.7+): core's code still reads the index; point it at
# the app:lStar twin (same meaning), so it is only set when app:lStar is
if grep -q 'int ColorStateListItem_lStar = ' "$APP_R" && ! grep -q 'ColorStateListItem_android_lStar' "$APP_R"; then
  sed -i '/int ColorStateListItem_lStar = /a\        public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;' "$APP_R"
fi
TYPES=$(grep -o 'public static class [a-z_]*' "$APP_R" | awk '{print $4}')
# library packages of the first commit whose R the code reads (their resources are merged into the app's)
PKGS+=(com.pelvivo.devicelibrary net.fennora.sytaren.baidumap)
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  if [ -z "$p" ] || [ "$p" = "$APP_PKG" ]; then continue; fi
  mkdir -p "$T/r.new/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$T/r.new/${p//.//}/R.java"
done
if ! diff -rq $T/r.new $T/r >/dev/null 2>&1; then
  rm -rf $T/r && mv $T/r.new $T/r
  javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
  # javac inlined the old (final) ids into classes it compiled: make maven-compiler-plugin redo them all
  rm -rf $T/maven-status
else
  rm -rf $T/r.new
fi

# 4. Robolectric reads this from the test class path (binary resources mode)
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$APP_PKG
EOF
