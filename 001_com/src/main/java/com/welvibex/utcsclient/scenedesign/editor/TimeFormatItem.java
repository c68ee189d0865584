package com.welvibex.utcsclient.scenedesign.editor;

/**
 * An entry of the timer format box: the stored pattern and the text shown for it.
 */
class TimeFormatItem {

    /**
     * Must not be null, because equals and hashCode call methods on it.
     */
    private final String pattern;
    private final String label;

    TimeFormatItem(String pattern, String label) {
        this.pattern = pattern;
        this.label = label;
    }

    String getPattern() {
        return pattern;
    }

    /**
     * Items are equal when their patterns are, so a pattern can be looked up with any label.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof TimeFormatItem) && pattern.equals(((TimeFormatItem) o).pattern);
    }

    @Override
    public int hashCode() {
        // Hashes the pattern only, to match equals.
        return pattern.hashCode();
    }

    @Override
    public String toString() {
        // Combo boxes render items through toString, so the label is the text shown.
        return label;
    }
}
