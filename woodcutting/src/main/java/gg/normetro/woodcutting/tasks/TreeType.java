package gg.normetro.woodcutting.tasks;

public enum TreeType {
    TEAK("Teak", 6333),
    MAHOGANY("Mahogany", 6332),
    REDWOOD("Redwood", 19669);

    private final String name;
    private final int logId;

    TreeType(String name, int logId) {
        this.name = name;
        this.logId = logId;
    }

    /** The word that the tree's objects and its logs carry in their names. */
    public String getName() {
        return name;
    }

    public int getLogId() {
        return logId;
    }
}
