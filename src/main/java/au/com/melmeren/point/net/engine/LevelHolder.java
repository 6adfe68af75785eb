package au.com.melmeren.point.net.engine;

/**
 * Holds the current accuracy level.
 */
class LevelHolder {
    /**
     * Static, so every LevelHolder shares one level, which starts at LOW.
     */
    private static AccuracyLevel level = AccuracyLevel.LOW;

    /**
     * @return level of accuracy
     */
    public AccuracyLevel getLevel() {
        return level;
    }

    /**
     * @param queryLevel level of accuracy
     * @return true if the given level is the same as that of member field level
     * of this object, false otherwise
     */
    public boolean matchesLevel(AccuracyLevel queryLevel){
        return this.level.equals(queryLevel);
    }

    /**
     * Set current level of accuracy
     *
     * @param level level of accuracy. This member field is static.
     */
    public void setLevel(AccuracyLevel level){
        // Writes the shared static field, changing the level seen by all instances.
        this.level = level;
    }
}
