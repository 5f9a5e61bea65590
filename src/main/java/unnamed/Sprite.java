/*
 * Holds constant number tables built once when the interface initializes. Two 23-row tables sit
 * alongside plantFrameCounts, and one 12-row table sits alongside zombieFrameCounts. In the shown
 * data every entry is below the count at the same position: activeFrames[9] runs 0 to 4, and
 * plantFrameCounts[9] is 5. Interface fields are public, static and final and are set in
 * declaration order, so the builders run top to bottom and ready is set last.
 */
package unnamed;

public interface Sprite {
    /**
     * One count per row of idleFrames and activeFrames. Its 23 entries match both arrays' length.
     */
    int[] plantFrameCounts = {
        8, 8, 8, 8, 8, 8, 8, 4, 8, 5, 4, 7, 4, 8, 3, 2, 5, 4, 4, 8, 3, 2, 1
    };

    /**
     * idleFrames and activeFrames share one row layout. They differ only in rows 1 to 3, 6, 8, 10,
     * 15, 16, 19 and 20.
     */
    int[][] idleFrames = buildFramesA();
    int[][] activeFrames = buildFramesB();
    /**
     * One count per row of zombieFrames, with 12 entries.
     */
    int[] zombieFrameCounts = {
        8, 8, 8, 8, 8, 6, 6, 9, 5, 5, 8, 7
    };

    int[][] zombieFrames = buildFramesC();
    /**
     * buildTable always returns true, so ready is true once initialization finishes.
     */
    boolean ready = buildTable();

    /**
     * Builds 23 rows of lengths 16, 4, 4, 4, 4, 4, 4, 8, 4, 5, 2, 7, 8, 16, 6, 4, 4, 4, 4, 4, 1, 1
     * and 1. New int arrays start as zeros, so only nonzero positions are assigned and each row's
     * first one or two entries stay 0.
     */
    static int[][] buildFramesA() {
        int[][] frames = new int[23][];

        // Each value from 0 to 7 appears twice in a row, giving 0,0,1,1,...,7,7 across sixteen
        // entries.
        int[] row00 = new int[16];
        row00[2] = 1;
        row00[3] = 1;
        row00[4] = 2;
        row00[5] = 2;
        row00[6] = 3;
        row00[7] = 3;
        row00[8] = 4;
        row00[9] = 4;
        row00[10] = 5;
        row00[11] = 5;
        row00[12] = 6;
        row00[13] = 6;
        row00[14] = 7;
        row00[15] = 7;
        frames[0] = row00;

        // Rows 1 to 6 are each a separate array holding the same four entries, 0,0,1,1.
        int[] row01 = new int[4];
        row01[2] = 1;
        row01[3] = 1;
        frames[1] = row01;

        int[] row02 = new int[4];
        row02[2] = 1;
        row02[3] = 1;
        frames[2] = row02;

        int[] row03 = new int[4];
        row03[2] = 1;
        row03[3] = 1;
        frames[3] = row03;

        int[] row04 = new int[4];
        row04[2] = 1;
        row04[3] = 1;
        frames[4] = row04;

        int[] row05 = new int[4];
        row05[2] = 1;
        row05[3] = 1;
        frames[5] = row05;

        int[] row06 = new int[4];
        row06[2] = 1;
        row06[3] = 1;
        frames[6] = row06;

        // Gives 0,0,1,1,2,2,3,3, so each of four values appears twice, against a count of 4.
        int[] row07 = new int[8];
        row07[2] = 1;
        row07[3] = 1;
        row07[4] = 2;
        row07[5] = 2;
        row07[6] = 3;
        row07[7] = 3;
        frames[7] = row07;

        int[] row08 = new int[4];
        row08[2] = 1;
        row08[3] = 1;
        frames[8] = row08;

        // Steps once per entry: 0,1,2,3,4.
        int[] row09 = new int[5];
        row09[1] = 1;
        row09[2] = 2;
        row09[3] = 3;
        row09[4] = 4;
        frames[9] = row09;

        // Gives 0,1, with only two entries against a count of 4.
        int[] row10 = new int[2];
        row10[1] = 1;
        frames[10] = row10;

        // Runs 0 to 6 with one entry each, using all 7 values of the count.
        int[] row11 = new int[7];
        row11[1] = 1;
        row11[2] = 2;
        row11[3] = 3;
        row11[4] = 4;
        row11[5] = 5;
        row11[6] = 6;
        frames[11] = row11;

        // Same paired 0 to 3 as row 7.
        int[] row12 = new int[8];
        row12[2] = 1;
        row12[3] = 1;
        row12[4] = 2;
        row12[5] = 2;
        row12[6] = 3;
        row12[7] = 3;
        frames[12] = row12;

        // Same paired 0 to 7 as row 0.
        int[] row13 = new int[16];
        row13[2] = 1;
        row13[3] = 1;
        row13[4] = 2;
        row13[5] = 2;
        row13[6] = 3;
        row13[7] = 3;
        row13[8] = 4;
        row13[9] = 4;
        row13[10] = 5;
        row13[11] = 5;
        row13[12] = 6;
        row13[13] = 6;
        row13[14] = 7;
        row13[15] = 7;
        frames[13] = row13;

        // Gives 0,0,1,1,2,2.
        int[] row14 = new int[6];
        row14[2] = 1;
        row14[3] = 1;
        row14[4] = 2;
        row14[5] = 2;
        frames[14] = row14;

        int[] row15 = new int[4];
        row15[2] = 1;
        row15[3] = 1;
        frames[15] = row15;

        // Rows 15 to 17 and 19 repeat the 0,0,1,1 sequence.
        int[] row16 = new int[4];
        row16[2] = 1;
        row16[3] = 1;
        frames[16] = row16;

        int[] row17 = new int[4];
        row17[2] = 1;
        row17[3] = 1;
        frames[17] = row17;

        // Gives 0,1,2,3, one entry per value.
        int[] row18 = new int[4];
        row18[1] = 1;
        row18[2] = 2;
        row18[3] = 3;
        frames[18] = row18;

        int[] row19 = new int[4];
        row19[2] = 1;
        row19[3] = 1;
        frames[19] = row19;

        // Rows 20 to 22 each hold a single 0.
        int[] row20 = new int[1];
        frames[20] = row20;

        int[] row21 = new int[1];
        frames[21] = row21;

        int[] row22 = new int[1];
        frames[22] = row22;

        return frames;
    }

    /**
     * Builds a second 23-row table with the same row layout as buildFramesA. Only rows 1 to 3, 6,
     * 8, 10, 15, 16, 19 and 20 hold different sequences.
     */
    static int[][] buildFramesB() {
        int[][] frames = new int[23][];

        int[] row00 = new int[16];
        row00[2] = 1;
        row00[3] = 1;
        row00[4] = 2;
        row00[5] = 2;
        row00[6] = 3;
        row00[7] = 3;
        row00[8] = 4;
        row00[9] = 4;
        row00[10] = 5;
        row00[11] = 5;
        row00[12] = 6;
        row00[13] = 6;
        row00[14] = 7;
        row00[15] = 7;
        frames[0] = row00;

        // Rows 1 to 3 each count 0 to 7 with one entry per value, rather than the paired 0,0,1,1
        // of buildFramesA.
        int[] row01 = new int[8];
        row01[1] = 1;
        row01[2] = 2;
        row01[3] = 3;
        row01[4] = 4;
        row01[5] = 5;
        row01[6] = 6;
        row01[7] = 7;
        frames[1] = row01;

        int[] row02 = new int[8];
        row02[1] = 1;
        row02[2] = 2;
        row02[3] = 3;
        row02[4] = 4;
        row02[5] = 5;
        row02[6] = 6;
        row02[7] = 7;
        frames[2] = row02;

        int[] row03 = new int[8];
        row03[1] = 1;
        row03[2] = 2;
        row03[3] = 3;
        row03[4] = 4;
        row03[5] = 5;
        row03[6] = 6;
        row03[7] = 7;
        frames[3] = row03;

        // Rows 4 and 5 keep buildFramesA's 0,0,1,1.
        int[] row04 = new int[4];
        row04[2] = 1;
        row04[3] = 1;
        frames[4] = row04;

        int[] row05 = new int[4];
        row05[2] = 1;
        row05[3] = 1;
        frames[5] = row05;

        // Runs 0 to 7, one entry each.
        int[] row06 = new int[8];
        row06[1] = 1;
        row06[2] = 2;
        row06[3] = 3;
        row06[4] = 4;
        row06[5] = 5;
        row06[6] = 6;
        row06[7] = 7;
        frames[6] = row06;

        int[] row07 = new int[8];
        row07[2] = 1;
        row07[3] = 1;
        row07[4] = 2;
        row07[5] = 2;
        row07[6] = 3;
        row07[7] = 3;
        frames[7] = row07;

        // Runs 0 to 7, one entry each.
        int[] row08 = new int[8];
        row08[1] = 1;
        row08[2] = 2;
        row08[3] = 3;
        row08[4] = 4;
        row08[5] = 5;
        row08[6] = 6;
        row08[7] = 7;
        frames[8] = row08;

        int[] row09 = new int[5];
        row09[1] = 1;
        row09[2] = 2;
        row09[3] = 3;
        row09[4] = 4;
        frames[9] = row09;

        // Seventeen entries, six 2s then eleven 3s, so this row never holds 0 or 1. It is the
        // longest row in this table.
        int[] row10 = {2, 2, 2, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        frames[10] = row10;

        int[] row11 = new int[7];
        row11[1] = 1;
        row11[2] = 2;
        row11[3] = 3;
        row11[4] = 4;
        row11[5] = 5;
        row11[6] = 6;
        frames[11] = row11;

        int[] row12 = new int[8];
        row12[2] = 1;
        row12[3] = 1;
        row12[4] = 2;
        row12[5] = 2;
        row12[6] = 3;
        row12[7] = 3;
        frames[12] = row12;

        // Rows 11 to 14 match buildFramesA.
        int[] row13 = new int[16];
        row13[2] = 1;
        row13[3] = 1;
        row13[4] = 2;
        row13[5] = 2;
        row13[6] = 3;
        row13[7] = 3;
        row13[8] = 4;
        row13[9] = 4;
        row13[10] = 5;
        row13[11] = 5;
        row13[12] = 6;
        row13[13] = 6;
        row13[14] = 7;
        row13[15] = 7;
        frames[13] = row13;

        int[] row14 = new int[6];
        row14[2] = 1;
        row14[3] = 1;
        row14[4] = 2;
        row14[5] = 2;
        frames[14] = row14;

        // Index 2 is never assigned, which gives 0,1,0,1,1,1,1,1.
        int[] row15 = new int[8];
        row15[1] = 1;
        row15[3] = 1;
        row15[4] = 1;
        row15[5] = 1;
        row15[6] = 1;
        row15[7] = 1;
        frames[15] = row15;

        // Runs 0 to 4, using all 5 values of the count.
        int[] row16 = new int[5];
        row16[1] = 1;
        row16[2] = 2;
        row16[3] = 3;
        row16[4] = 4;
        frames[16] = row16;

        int[] row17 = new int[4];
        row17[2] = 1;
        row17[3] = 1;
        frames[17] = row17;

        int[] row18 = new int[4];
        row18[1] = 1;
        row18[2] = 2;
        row18[3] = 3;
        frames[18] = row18;

        // Runs 0 to 7, one entry each.
        int[] row19 = new int[8];
        row19[1] = 1;
        row19[2] = 2;
        row19[3] = 3;
        row19[4] = 4;
        row19[5] = 5;
        row19[6] = 6;
        row19[7] = 7;
        frames[19] = row19;

        // Gives 0,0,1,1, where buildFramesA's row 20 is a single 0.
        int[] row20 = new int[4];
        row20[2] = 1;
        row20[3] = 1;
        frames[20] = row20;

        int[] row21 = new int[1];
        frames[21] = row21;

        int[] row22 = new int[1];
        frames[22] = row22;

        return frames;
    }

    /**
     * Builds the 12-row table. Rows 0 to 2 and 4 hold the paired 0 to 7 sequence, and the other
     * rows step by one per entry.
     */
    static int[][] buildFramesC() {
        int[][] frames = new int[12][];

        int[] row00 = new int[16];
        row00[2] = 1;
        row00[3] = 1;
        row00[4] = 2;
        row00[5] = 2;
        row00[6] = 3;
        row00[7] = 3;
        row00[8] = 4;
        row00[9] = 4;
        row00[10] = 5;
        row00[11] = 5;
        row00[12] = 6;
        row00[13] = 6;
        row00[14] = 7;
        row00[15] = 7;
        frames[0] = row00;

        // Rows 1 and 2 repeat row 0 as separate arrays.
        int[] row01 = new int[16];
        row01[2] = 1;
        row01[3] = 1;
        row01[4] = 2;
        row01[5] = 2;
        row01[6] = 3;
        row01[7] = 3;
        row01[8] = 4;
        row01[9] = 4;
        row01[10] = 5;
        row01[11] = 5;
        row01[12] = 6;
        row01[13] = 6;
        row01[14] = 7;
        row01[15] = 7;
        frames[1] = row01;

        int[] row02 = new int[16];
        row02[2] = 1;
        row02[3] = 1;
        row02[4] = 2;
        row02[5] = 2;
        row02[6] = 3;
        row02[7] = 3;
        row02[8] = 4;
        row02[9] = 4;
        row02[10] = 5;
        row02[11] = 5;
        row02[12] = 6;
        row02[13] = 6;
        row02[14] = 7;
        row02[15] = 7;
        frames[2] = row02;

        // Runs 0 to 7 with one entry per value, unlike the paired rows around it.
        int[] row03 = new int[8];
        row03[1] = 1;
        row03[2] = 2;
        row03[3] = 3;
        row03[4] = 4;
        row03[5] = 5;
        row03[6] = 6;
        row03[7] = 7;
        frames[3] = row03;

        int[] row04 = new int[16];
        row04[2] = 1;
        row04[3] = 1;
        row04[4] = 2;
        row04[5] = 2;
        row04[6] = 3;
        row04[7] = 3;
        row04[8] = 4;
        row04[9] = 4;
        row04[10] = 5;
        row04[11] = 5;
        row04[12] = 6;
        row04[13] = 6;
        row04[14] = 7;
        row04[15] = 7;
        frames[4] = row04;

        // Rows 5 and 6 run 0 to 5, using all 6 values of the count.
        int[] row05 = new int[6];
        row05[1] = 1;
        row05[2] = 2;
        row05[3] = 3;
        row05[4] = 4;
        row05[5] = 5;
        frames[5] = row05;

        int[] row06 = new int[6];
        row06[1] = 1;
        row06[2] = 2;
        row06[3] = 3;
        row06[4] = 4;
        row06[5] = 5;
        frames[6] = row06;

        // Runs 0 to 8. It is the only nine-entry row and matches the count of 9.
        int[] row07 = new int[9];
        row07[1] = 1;
        row07[2] = 2;
        row07[3] = 3;
        row07[4] = 4;
        row07[5] = 5;
        row07[6] = 6;
        row07[7] = 7;
        row07[8] = 8;
        frames[7] = row07;

        // Rows 8 and 9 both run 0 to 4.
        int[] row08 = new int[5];
        row08[1] = 1;
        row08[2] = 2;
        row08[3] = 3;
        row08[4] = 4;
        frames[8] = row08;

        int[] row09 = new int[5];
        row09[1] = 1;
        row09[2] = 2;
        row09[3] = 3;
        row09[4] = 4;
        frames[9] = row09;

        // Runs 0 to 7, one entry each.
        int[] row10 = new int[8];
        row10[1] = 1;
        row10[2] = 2;
        row10[3] = 3;
        row10[4] = 4;
        row10[5] = 5;
        row10[6] = 6;
        row10[7] = 7;
        frames[10] = row10;

        // Eighteen entries, with each value from 1 to 6 three times. Unlike every other row, it
        // never holds 0.
        int[] row11 = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
        frames[11] = row11;

        return frames;
    }

    /**
     * Fills rows with the same sequences as buildFramesC, row for row, and returns true.
     */
    static boolean buildTable() {
        int[][] tables = new int[12][];

        int[] row00 = new int[16];
        row00[2] = 1;
        row00[3] = 1;
        row00[4] = 2;
        row00[5] = 2;
        row00[6] = 3;
        row00[7] = 3;
        row00[8] = 4;
        row00[9] = 4;
        row00[10] = 5;
        row00[11] = 5;
        row00[12] = 6;
        row00[13] = 6;
        row00[14] = 7;
        row00[15] = 7;
        tables[0] = row00;

        int[] row01 = new int[16];
        row01[2] = 1;
        row01[3] = 1;
        row01[4] = 2;
        row01[5] = 2;
        row01[6] = 3;
        row01[7] = 3;
        row01[8] = 4;
        row01[9] = 4;
        row01[10] = 5;
        row01[11] = 5;
        row01[12] = 6;
        row01[13] = 6;
        row01[14] = 7;
        row01[15] = 7;
        tables[1] = row01;

        int[] row02 = new int[16];
        row02[2] = 1;
        row02[3] = 1;
        row02[4] = 2;
        row02[5] = 2;
        row02[6] = 3;
        row02[7] = 3;
        row02[8] = 4;
        row02[9] = 4;
        row02[10] = 5;
        row02[11] = 5;
        row02[12] = 6;
        row02[13] = 6;
        row02[14] = 7;
        row02[15] = 7;
        tables[2] = row02;

        // Runs 0 to 7 singly, as in buildFramesC row 3.
        int[] row03 = new int[8];
        row03[1] = 1;
        row03[2] = 2;
        row03[3] = 3;
        row03[4] = 4;
        row03[5] = 5;
        row03[6] = 6;
        row03[7] = 7;
        tables[3] = row03;

        int[] row04 = new int[16];
        row04[2] = 1;
        row04[3] = 1;
        row04[4] = 2;
        row04[5] = 2;
        row04[6] = 3;
        row04[7] = 3;
        row04[8] = 4;
        row04[9] = 4;
        row04[10] = 5;
        row04[11] = 5;
        row04[12] = 6;
        row04[13] = 6;
        row04[14] = 7;
        row04[15] = 7;
        tables[4] = row04;

        int[] row05 = new int[6];
        row05[1] = 1;
        row05[2] = 2;
        row05[3] = 3;
        row05[4] = 4;
        row05[5] = 5;
        tables[5] = row05;

        int[] row06 = new int[6];
        row06[1] = 1;
        row06[2] = 2;
        row06[3] = 3;
        row06[4] = 4;
        row06[5] = 5;
        tables[6] = row06;

        int[] row07 = new int[9];
        row07[1] = 1;
        row07[2] = 2;
        row07[3] = 3;
        row07[4] = 4;
        row07[5] = 5;
        row07[6] = 6;
        row07[7] = 7;
        row07[8] = 8;
        tables[7] = row07;

        int[] row08 = new int[5];
        row08[1] = 1;
        row08[2] = 2;
        row08[3] = 3;
        row08[4] = 4;
        tables[8] = row08;

        int[] row09 = new int[5];
        row09[1] = 1;
        row09[2] = 2;
        row09[3] = 3;
        row09[4] = 4;
        tables[9] = row09;

        int[] row10 = new int[8];
        row10[1] = 1;
        row10[2] = 2;
        row10[3] = 3;
        row10[4] = 4;
        row10[5] = 5;
        row10[6] = 6;
        row10[7] = 7;
        tables[10] = row10;

        // Same tripled 1 to 6 sequence as zombieFrames row 11.
        int[] row11 = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
        tables[11] = row11;

        return true;
    }
}
