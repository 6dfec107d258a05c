/*
 * Styles TextView text with spans: it enlarges and bolds numbers, or the word "现在", that appear in
 * the text. The second method can also pad a recognized trailing unit with narrow spaces and color
 * it. Both methods read the current text, build spans over a copy, and set the result back on the
 * view.
 */
package net.sytaren.baidumap.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtils {


    /**
     * textView 中的数字部分放大并加粗
     *
     * @param textView 要处理的TextView
     * @param fontSize 字体大小（sp）
     */
    public static void enlargeAndBoldNumbersInTextView(TextView textView, int fontSize) {
        // Both methods return early on a null view or null text; an empty string passes through
        // unchanged.
        if (textView == null || textView.getText() == null) {
            return;
        }
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);

        // 正则匹配所有数字序列（包含小数点）
        Matcher matcher = Pattern.compile("\\d+\\.?\\d*|现在").matcher(text);

        // Styles every match, not just the first. For example, "12.5公里 约3分钟" gets spans on "12.5"
        // and "3". The true flag makes fontSize a value in scaled pixels.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // 设置大字号
            spannableString.setSpan(
                    new AbsoluteSizeSpan(fontSize, true),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // 设置加粗
            spannableString.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        textView.setText(spannableString);
    }

    /**
     * Styles only a number or "现在" at the very start. It then checks the ends-with candidates, so
     * the caller's colorId must be a color resource.
     */
    public static void enlargeAndBoldFirstNumberInTextView(TextView textView, int fontSize, String[] endWith, int colorId) {
        if (textView == null || textView.getText() == null) {
            return;
        }
        String text = textView.getText().toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text); // 使用可编辑的建造者

        // 正则表达式：匹配文本开头的数字（含小数点）
        //  ^--匹配字符串开始
        //    (?:\d+\.?\d*)--非捕获组
        //     \d+--至少一个数字
        //     \.?--可选的小数点
        //     \d*--小数点后可选的数字
        Pattern pattern = Pattern.compile("^(?:\\d+\\.?\\d*|现在)");
        Matcher matcher = pattern.matcher(text);

        // The pattern is anchored with ^, so a match can occur only at position 0. "5分钟" styles
        // "5", while "约5分钟" gets no number span.
        if (matcher.find()) { // 只处理第一个匹配项
            int start = matcher.start();
            int end = matcher.end();

            // 设置大字号
            spannableString.setSpan(
                    new AbsoluteSizeSpan(fontSize, true),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            // 设置加粗
            spannableString.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        // --------------- 调整字符串结尾的后缀部分 ---------------
        String targetSuffix = null;
        // The first candidate in array order that the text ends with wins, so list longer suffixes
        // before shorter ones that they end with.
        if (endWith != null) {
            for (String suffix : endWith) {
                if (suffix != null && text.endsWith(suffix)) {
                    targetSuffix = suffix;
                    break;
                }
            }
        }
        if (targetSuffix != null) {
            int suffixStart = text.length() - targetSuffix.length();
            // 插入的空格使用4dp字号
            int newSize = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, textView.getResources().getDisplayMetrics());
            // applyDimension has already converted 4dp to pixels, so this span is built without
            // the dip flag.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(newSize);
            // 使用插入的空格
            spannableString.insert(suffixStart, " ");
            // After this insert, the suffix shifts one place right, to suffixStart+1 through
            // suffixStart+len+1.
            spannableString.setSpan(sizeSpan, suffixStart, suffixStart + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 使用插入的空格
            spannableString.insert(suffixStart + targetSuffix.length() + 1, " ");
            // For "3分钟" with suffix "分钟", suffixStart is 1. The first insert gives "3 分钟", and
            // this second insert at 1+2+1=4 gives "3 分钟 ", with both spaces sized 4dp.
            spannableString.setSpan(new AbsoluteSizeSpan(newSize), suffixStart + targetSuffix.length() + 1, suffixStart + targetSuffix.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 设置后缀颜色
            int suffixColor = textView.getResources().getColor(colorId);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(suffixColor);
            // Colors from just after the first space to just before the trailing one, which covers
            // exactly the suffix ("分钟" at 2..4 in the example).
            spannableString.setSpan(colorSpan, suffixStart + 1, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }
}
