/*
 * Show states whose toString returns the lowercase status word (active, draft or ended) instead of
 * the constant name.
 */
package sk.branovan.tv.utils;

public enum ShowStates {

    EVENT_ACTIVE() {
        @Override
        public String toString() {
            return "active";
        }
    },
    EVENT_DRAFT() {
        @Override
        public String toString() {
            return "draft";
        }
    },
    EVENT_ENDED() {
        @Override
        public String toString() {
            return "ended";
        }
    }
}
