// Stand-in for the type-0 SDK's custom commands: a LiveCommand that is its own CommandEntity.
package com.ixvera.blesdk.common;

public class CustomLiveCommand {
    public abstract static class Common<T, V> extends LiveCommand<T, V> implements CommandEntity<T, V> {
        public Common() {
            super(Tag.NULL);
        }

        @Override
        public int getFlag() {
            return 0;
        }

        @Override
        public boolean isNeedReply() {
            return true;
        }
    }
}
