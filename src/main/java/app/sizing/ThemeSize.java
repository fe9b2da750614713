/*
 * Holds a fixed table of 30 size configurations. Each entry has outer width and height, inner
 * width and height, and a StepGroup of one or two steps plus an extra amount. The constructor
 * derives totalSteps from the group once and stores it, so later reads need no recomputation. Step
 * and StepGroup are plain immutable holders whose only consumer shown here is that sum. toString
 * returns just the index.
 */
package app.sizing;

public final class ThemeSize {

    /**
     * Indexes run from 1 to 30 in order, so CONFIGS[k - 1].index equals k. Entries 1 to 24 have
     * equal width and height and equal inner sizes; entries 25 to 30 differ. Only entry 24 uses
     * the two-step StepGroup.
     */
    public static final ThemeSize[] CONFIGS = {
            new ThemeSize(1, 10, 10, 8, 8, new StepGroup(5, new Step(1, 3))),
            new ThemeSize(2, 12, 12, 10, 10, new StepGroup(7, new Step(1, 5))),
            new ThemeSize(3, 14, 14, 12, 12, new StepGroup(10, new Step(1, 8))),
            new ThemeSize(4, 16, 16, 14, 14, new StepGroup(12, new Step(1, 12))),
            new ThemeSize(5, 18, 18, 16, 16, new StepGroup(14, new Step(1, 18))),
            new ThemeSize(6, 20, 20, 18, 18, new StepGroup(18, new Step(1, 22))),
            new ThemeSize(7, 22, 22, 20, 20, new StepGroup(20, new Step(1, 30))),
            new ThemeSize(8, 24, 24, 22, 22, new StepGroup(24, new Step(1, 36))),
            new ThemeSize(9, 26, 26, 24, 24, new StepGroup(28, new Step(1, 44))),
            new ThemeSize(10, 32, 32, 14, 14, new StepGroup(36, new Step(1, 62))),
            new ThemeSize(11, 36, 36, 16, 16, new StepGroup(42, new Step(1, 86))),
            new ThemeSize(12, 40, 40, 18, 18, new StepGroup(48, new Step(1, 114))),
            new ThemeSize(13, 44, 44, 20, 20, new StepGroup(56, new Step(1, 144))),
            new ThemeSize(14, 48, 48, 22, 22, new StepGroup(68, new Step(1, 174))),
            new ThemeSize(15, 52, 52, 24, 24, new StepGroup(42, new Step(2, 102))),
            new ThemeSize(16, 64, 64, 14, 14, new StepGroup(56, new Step(2, 140))),
            new ThemeSize(17, 72, 72, 16, 16, new StepGroup(36, new Step(4, 92))),
            new ThemeSize(18, 80, 80, 18, 18, new StepGroup(48, new Step(4, 114))),
            new ThemeSize(19, 88, 88, 20, 20, new StepGroup(56, new Step(4, 144))),
            new ThemeSize(20, 96, 96, 22, 22, new StepGroup(68, new Step(4, 174))),
            new ThemeSize(21, 104, 104, 24, 24, new StepGroup(56, new Step(6, 136))),
            new ThemeSize(22, 120, 120, 18, 18, new StepGroup(68, new Step(6, 175))),
            new ThemeSize(23, 132, 132, 20, 20, new StepGroup(62, new Step(8, 163))),
            new ThemeSize(24, 144, 144, 22, 22, new StepGroup(new Step(8, 156), new Step(2, 155))),
            new ThemeSize(25, 8, 18, 6, 16, new StepGroup(7, new Step(1, 5))),
            new ThemeSize(26, 8, 32, 6, 14, new StepGroup(11, new Step(1, 10))),
            new ThemeSize(27, 12, 26, 10, 24, new StepGroup(14, new Step(1, 16))),
            new ThemeSize(28, 12, 36, 10, 16, new StepGroup(18, new Step(1, 22))),
            new ThemeSize(29, 16, 36, 14, 16, new StepGroup(24, new Step(1, 32))),
            new ThemeSize(30, 16, 48, 14, 22, new StepGroup(28, new Step(1, 49))),
    };

    /**
     * Position in CONFIGS plus one, and the sole content of toString.
     */
    public final int index;
    public final int width;
    public final int height;
    public final int innerWidth;
    public final int innerHeight;
    /**
     * The group is read only in the constructor here; a null group throws NullPointerException
     * when the steps are summed.
     */
    public final StepGroup stepGroup;
    /**
     * Sum over steps of (size + extra) * count, e.g. entry 1 gives (3 + 5) * 1 = 8 and entry 15
     * gives (102 + 42) * 2 = 288.
     */
    public final int totalSteps;

    public ThemeSize(int index, int width, int height, int innerWidth, int innerHeight, StepGroup sg) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.innerWidth = innerWidth;
        this.innerHeight = innerHeight;
        this.stepGroup = sg;
        int total = 0;
        for (Step s : sg.steps) {
            // Extra is added once per step unit, so count multiplies it too. For entry 24: (156 +
            // 62) * 8 + (155 + 62) * 2 = 1744 + 434 = 2178. A count of 0 adds nothing.
            total += (s.size + sg.extra) * s.count;
        }
        this.totalSteps = total;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.index);
    }

    /**
     * One run of count units, each of the given size, before the group's extra is added.
     */
    public static final class Step {
        public final int count;
        public final int size;

        public Step(int count, int size) {
            this.count = count;
            this.size = size;
        }
    }

    public static final class StepGroup {
        public final int extra;
        public final Step[] steps;

        /**
         * The first argument is stored as extra, the amount added to the step's size in
         * ThemeSize's total, e.g. 36 for entry 10 gives (62 + 36) * 1 = 98.
         */
        public StepGroup(int numSteps, Step step) {
            this.extra = numSteps;
            this.steps = new Step[]{step};
        }

        public StepGroup(Step step1, Step step2) {
            // Two-step form always uses 62 as extra, whatever steps are passed.
            this.extra = 62;
            this.steps = new Step[]{step1, step2};
        }
    }
}
