// Stand-in for the type-0 SDK's names of the ECU sound slots.
package com.ixvera.blesdk.component;

public class SoundDefines {
    private static final String[] NAMES = {null, "开机音效", "关机音效", "设防音效", "撤防音效", "寻车音效"};

    /** null for a slot without a name */
    public static String getName(int index) {
        return index > 0 && index < NAMES.length ? NAMES[index] : null;
    }
}
