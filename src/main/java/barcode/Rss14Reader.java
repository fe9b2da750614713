/*
 * Decodes RSS-14 barcodes one scan row at a time. decodeRow looks for a left finder pattern in the
 * row as given and for a right one in the reversed row. Each hit is parsed into a finder value,
 * the data characters on both sides of it are read and combined into a Pair, and that Pair is
 * counted in leftPairs or rightPairs. Pairs persist across rows until reset. A result comes back
 * only when a left pair and a right pair, each seen at least twice, pass the mod-79 check; their
 * values then form 13 digits plus a computed check digit. The counter and rounding arrays are
 * scratch space on the instance and are overwritten by every call.
 */
package barcode;

import common.BitArray;

import decode.BarcodeFormat;
import decode.DecodeHintType;
import decode.NotFoundException;
import decode.Result;
import decode.ResultPoint;
import decode.ResultPointCallback;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;

import linear.PatternRecorder;

import util.SettingsHelper;

public final class Rss14Reader extends OneDReader {

    /**
     * GSUM_OFFSETS, FILL_OFFSETS and ODD_WIDTHS each have five entries, indexed by the
     * outside-character group 0..4 that decodeDataCharacter derives from evenTotal 4..12.
     */
    public static final int[] GSUM_OFFSETS = new int[]{1, 10, 34, 70, 126};
    /**
     * WIDTH_TOTALS, ODD_TOTALS and EVEN_WIDTHS each have four entries, indexed by the
     * inside-character group 0..3 derived from oddTotal 4..10.
     */
    public static final int[] WIDTH_TOTALS = new int[]{4, 20, 48, 81};
    public static final int[] FILL_OFFSETS = new int[]{0, 161, 961, 2015, 2715};
    public static final int[] ODD_TOTALS = new int[]{0, 336, 1036, 1516};
    public static final int[] ODD_WIDTHS = new int[]{8, 6, 4, 3, 1};
    public static final int[] EVEN_WIDTHS = new int[]{2, 4, 6, 8};
    /**
     * The row index is the finder value 0..8 that parseFoundFinderPattern returns. Each row gives
     * the relative widths of four runs, which are compared with the measured counters.
     */
    public static final int[][] FINDER_PATTERNS = new int[][]{
            new int[]{3, 8, 2, 1},
            new int[]{3, 5, 5, 1},
            new int[]{3, 3, 7, 1},
            new int[]{3, 1, 9, 1},
            new int[]{2, 7, 4, 1},
            new int[]{2, 5, 6, 1},
            new int[]{2, 3, 8, 1},
            new int[]{1, 5, 7, 1},
            new int[]{1, 3, 9, 1}
    };
    /**
     * Pairs from the unreversed row build up here across decodeRow calls until reset; rightPairs
     * holds those from the reversed row.
     */
    public final ArrayList<Pair> leftPairs = new ArrayList<>();
    public final ArrayList<Pair> rightPairs = new ArrayList<>();


    /**
     * Pairs are matched by value alone. A repeated value increments the stored pair's count and
     * drops the new pair, without comparing checksum or finder pattern. An unseen value is
     * appended with the count it arrived with. A null pair, which comes from a failed decodePair,
     * is ignored.
     */
    public static void addOrIncrementPair(ArrayList<Pair> pairs, Pair pair) {
        if (pair == null) return;
        Iterator<Pair> pi = pairs.iterator();
        Pair p;
        do {
            if (!pi.hasNext()) {
                pairs.add(pair);
                return;
            }
            p = pi.next();
        } while (
                p.value != pair.value);

        p.count++;
    }


    /**
     * Clears the pairs gathered across rows, so a new scan does not combine with candidates left
     * over from the previous one.
     */
    @Override
    public final void reset() {
        this.leftPairs.clear();
        this.rightPairs.clear();
    }


    /**
     * Records this row's candidates, then tries every left pair seen more than once against every
     * right pair seen more than once, and returns the first combination whose check matches. Until
     * the same pairs have been read on two rows, it throws NotFoundException.
     */
    @Override
    public final Result decodeRow(int rowNumber, BitArray row, EnumMap hints) throws NotFoundException {
        addOrIncrementPair(this.leftPairs, this.decodePair(row, false, rowNumber, hints));
        // The right pattern is searched in the mirrored row; reversing again restores the caller's
        // row, which would otherwise be left mirrored.
        row.reverse();
        addOrIncrementPair(this.rightPairs, this.decodePair(row, true, rowNumber, hints));
        row.reverse();
        Iterator<Pair> i = this.leftPairs.iterator();

        while (true) {
            Pair left;
            do {
                if (!i.hasNext()) {
                    throw NotFoundException.INSTANCE;
                }

                left = i.next();
            } while (
                    left.count <= 1);

            Iterator j = this.rightPairs.iterator();

            while (j.hasNext()) {
                Pair right = (Pair) j.next();
                if (right.count > 1) {
                    // the combined checksum must match the value implied by both finder patterns
                    int checkValue = (left.checksumPortion + 16 * right.checksumPortion) % 79;
                    // Example: left finder 8 and right finder 1 give 9*8+1 = 73, which drops to 72
                    // and then to 71; left 0 and right 5 give 5, which stays unchanged.
                    int targetCheckValue = 9 * left.finderPattern.value + right.finderPattern.value;
                    if (targetCheckValue > 72) {
                        --targetCheckValue;
                    }

                    if (targetCheckValue > 8) {
                        --targetCheckValue;
                    }

                    if (checkValue == targetCheckValue) {
                        StringBuilder buffer = new StringBuilder();
                        int leftChar = left.value;
                        int rightChar = right.value;
                        // The product is computed in long because 4537077 * leftChar exceeds the
                        // int range once leftChar reaches 474. The number is then left-padded with
                        // zeros to 13 digits, e.g. values 0 and 42 give 0000000000042.
                        buffer.append(String.valueOf(4537077L * (long) leftChar + (long) rightChar));
                        while (buffer.length() < 13) {
                            buffer.insert(0, '0');
                        }

                        int checkDigit = 0;

                        // Digits at even positions weigh 3 and those at odd positions weigh 1. For
                        // 0000000000042, position 11 contributes 4 and position 12 contributes 3*2
                        // = 6, for a sum of 10; 10 - 10%10 = 10, which becomes check digit 0.
                        for (int i1 = 0; i1 < 13; ++i1) {
                            int digit = buffer.charAt(i1) - 48;
                            checkDigit += (i1 & 1) == 0 ? 3 * digit : digit;
                        }

                        checkDigit = 10 - checkDigit % 10;
                        if (checkDigit == 10) {
                            checkDigit = 0;
                        }

                        buffer.append(checkDigit);
                        ResultPoint[] leftPoints = left.finderPattern.resultPoints;
                        ResultPoint[] rightPoints = right.finderPattern.resultPoints;
                        // The result carries the two points of each finder pattern, the left
                        // pattern's first.
                        return new Result(buffer.toString(), null, new ResultPoint[]{leftPoints[0], leftPoints[1], rightPoints[0], rightPoints[1]}, BarcodeFormat.RSS_14);
                    }
                }
            }
        }
    }


    /**
     * Returns null instead of throwing when this side has no finder pattern or no readable data
     * character, so the other side's pair can still be recorded. The value is 1597 * outside +
     * inside, and the checksum is outside checksum + 4 * inside checksum; e.g. outside 2 and
     * inside 10 give value 3204.
     */
    public final Pair decodePair(BitArray row, boolean right, int rowNumber, EnumMap hints) {
        try {
            int[] startEnd = this.findFinderPattern(row, right);
            FinderPattern pattern = this.parseFoundFinderPattern(row, rowNumber, right, startEnd);
            // The callback is looked up only when hints were given, and onResultPoint is called
            // without the point.
            ResultPointCallback resultPointCallback = hints == null ? null : ((ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK));
            if (resultPointCallback != null) {
                resultPointCallback.onResultPoint();
            }

            DataCharacter outside = this.decodeDataCharacter(row, pattern, true);
            DataCharacter inside = this.decodeDataCharacter(row, pattern, false);
            return new Pair(1597 * outside.value + inside.value, outside.checksumPortion + 4 * inside.checksumPortion, pattern);
        } catch (NotFoundException e) {
            return null;
        }
    }


    /**
     * Reads one data character next to the finder pattern. The outside character comes from the
     * elements before the pattern start, read backwards; the inside character comes from the
     * elements after its end. Measured widths are scaled to modules, corrected until their sums
     * and parities are valid, and turned into a value plus a checksum portion. Widths that cannot
     * be corrected throw NotFoundException.
     */
    public final DataCharacter decodeDataCharacter(BitArray row, FinderPattern pattern, boolean outsideChar) throws NotFoundException {
        int[] counters = this.dataCharacterCounters;

        int val;
        // The array is shared scratch space, so it is cleared to drop any counts from an earlier
        // call.
        for (val = 0; val < counters.length; ++val) {
            counters[val] = 0;
        }

        if (outsideChar) {
            PatternRecorder.recordPatternInReverse(pattern.startEnd[0], row, counters);
        } else {
            PatternRecorder.recordPattern(pattern.startEnd[1] + 1, row, counters);

            // Reversing the inside counts puts them in the same element order as the outside
            // character, which was recorded backwards.
            for (int index = 0; index < counters.length / 2; ++index) {
                int temp = counters[index];
                counters[index] = counters[counters.length - index - 1];
                counters[counters.length - index - 1] = temp;
            }
        }

        int numModules = outsideChar ? 16 : 15;
        // Module width is the total pixel count over 16 modules for the outside character or 15
        // for the inside. E.g. 32 pixels on the outside give 2.0, so a 5-pixel run is 2.5 modules
        // and rounds to 3.
        float elementWidth = (float) SettingsHelper.sum(counters) / (float) numModules;
        float[] oddRoundingErrors = this.oddErrors;
        float[] evenRoundingErrors = this.evenErrors;
        int[] oddCounts1 = this.oddCounts;
        int[] evenCounts = this.evenCounts;

        for (int i1 = 0; i1 < counters.length; ++i1) {
            float value2 = (float) counters[i1] / elementWidth;
            int val2 = (int) (value2 + 0.5F);
            // Each count is clamped to 1..8 modules. The rounding error is kept for the later
            // corrections in OneDReader.increment and decrement.
            if (val2 <= 0) {
                val2 = 1;
            } else if (val2 > 8) {
                val2 = 8;
            }

            // Even positions go to evenCounts and odd positions to oddCounts; each slot i1/2 holds
            // one element of each.
            int i2 = i1 / 2;
            if ((i1 & 1) == 0) {
                evenCounts[i2] = val2;
                evenRoundingErrors[i2] = value2 - (float) val2;
            } else {
                oddCounts1[i2] = val2;
                oddRoundingErrors[i2] = value2 - (float) val2;
            }
        }

        // decide which counts have to be corrected so that the sums and parities are valid
        int evenSum = SettingsHelper.sum(evenCounts);
        int oddSum = SettingsHelper.sum(oddCounts1);
        boolean incrementEven = false;
        boolean decrementEven = false;
        boolean incrementOdd = false;
        boolean decrementOdd = false;
        if (outsideChar) {
            if (evenSum > 12) {
                decrementEven = true;
            } else if (evenSum < 4) {
                incrementEven = true;
            }
            if (oddSum > 12) {
                decrementOdd = true;
            } else if (oddSum < 4) {
                incrementOdd = true;
            }
        } else {
            if (evenSum > 11) {
                decrementEven = true;
            } else if (evenSum < 5) {
                incrementEven = true;
            }
            if (oddSum > 10) {
                decrementOdd = true;
            } else if (oddSum < 4) {
                incrementOdd = true;
            }
        }

        // mismatch is how many modules the rounded counts are over (positive) or under (negative)
        // the expected total, and only -1, 0 and 1 can be repaired. Outside characters need an
        // even evenSum and inside ones an odd evenSum; both need an even oddSum. With mismatch ±1,
        // exactly one side may have bad parity, and that side is adjusted. With mismatch 0, either
        // both are bad and one module moves from the larger sum to the smaller, or neither is bad.
        int mismatch = evenSum + oddSum - numModules;
        boolean evenParityBad = (evenSum & 1) == (outsideChar ? 1 : 0);
        boolean oddParityBad = (oddSum & 1) == 1;
        if (mismatch == 1) {
            if (evenParityBad) {
                if (oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                decrementEven = true;
            } else {
                if (!oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                decrementOdd = true;
            }
        } else if (mismatch == -1) {
            if (evenParityBad) {
                if (oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                incrementEven = true;
            } else {
                if (!oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                incrementOdd = true;
            }
        } else if (mismatch == 0) {
            if (evenParityBad) {
                if (!oddParityBad) {
                    throw NotFoundException.INSTANCE;
                }
                if (evenSum < oddSum) {
                    incrementEven = true;
                    decrementOdd = true;
                } else {
                    decrementEven = true;
                    incrementOdd = true;
                }
            } else if (oddParityBad) {
                throw NotFoundException.INSTANCE;
            }
        } else {
            throw NotFoundException.INSTANCE;
        }

        // A side flagged for both increment and decrement is contradictory, so the character is
        // rejected.
        if (incrementEven) {
            if (decrementEven) {
                throw NotFoundException.INSTANCE;
            }
            OneDReader.increment(evenRoundingErrors, evenCounts);
        }
        if (decrementEven) {
            OneDReader.decrement(evenRoundingErrors, evenCounts);
        }
        if (incrementOdd) {
            if (decrementOdd) {
                throw NotFoundException.INSTANCE;
            }
            OneDReader.increment(oddRoundingErrors, oddCounts1);
        }
        if (decrementOdd) {
            OneDReader.decrement(oddRoundingErrors, oddCounts1);
        }

        int evenValue = 0;
        int evenTotal = 0;
        // Counts are read from the last slot backwards as base-9 digits. E.g. evenCounts {1,2,3,4}
        // give ((4*9+3)*9+2)*9+1 = 3178, with evenTotal 10.
        for (int index = evenCounts.length - 1; index >= 0; --index) {
            int count = evenCounts[index];
            evenValue = evenValue * 9 + count;
            evenTotal += count;
        }

        int oddValue = 0;
        int oddTotal = 0;
        for (int index = oddCounts1.length - 1; index >= 0; --index) {
            int count = oddCounts1[index];
            oddValue = oddValue * 9 + count;
            oddTotal += count;
        }

        // decodePair combines this portion with the other character's, and decodeRow checks the
        // combined sum mod 79.
        int checksumPortion = oddValue * 3 + evenValue;
        if (outsideChar) {
            // Outside: evenTotal must be even and within 4..12, which gives group 0..4. E.g.
            // evenTotal 8 gives group 2, widest 4, and the value evenPart*34 + oddPart + 961.
            if ((evenTotal & 1) != 0 || evenTotal > 12 || evenTotal < 4) {
                throw NotFoundException.INSTANCE;
            }
            int group = (12 - evenTotal) / 2;
            int widest = ODD_WIDTHS[group];
            int evenPart = SettingsHelper.computeValue(evenCounts, widest, false);
            int oddPart = SettingsHelper.computeValue(oddCounts1, 9 - widest, true);
            return new DataCharacter(evenPart * GSUM_OFFSETS[group] + oddPart + FILL_OFFSETS[group], checksumPortion);
        }
        // Inside: oddTotal must be even and within 4..10, which gives group 0..3. E.g. oddTotal 6
        // gives group 2, widest 6, and the value oddPart*48 + evenPart + 1036.
        if ((oddTotal & 1) != 0 || oddTotal > 10 || oddTotal < 4) {
            throw NotFoundException.INSTANCE;
        }
        int group = (10 - oddTotal) / 2;
        int widest = EVEN_WIDTHS[group];
        int evenPart = SettingsHelper.computeValue(evenCounts, widest, true);
        int oddPart = SettingsHelper.computeValue(oddCounts1, 9 - widest, false);
        return new DataCharacter(oddPart * WIDTH_TOTALS[group] + evenPart + ODD_TOTALS[group], checksumPortion);
    }


    /**
     * Returns {start, end} for the first four consecutive runs that OneDReader.isFinderPattern
     * accepts, where end is the first pixel after the fourth run. Throws NotFoundException if the
     * row ends first. It fills the shared counters array, and parseFoundFinderPattern reads what
     * is left in it.
     */
    public final int[] findFinderPattern(BitArray row, boolean rightFinderPattern) throws NotFoundException {
        int[] counters = this.counters;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int width = row.size;
        boolean isWhite = false;

        int rowOffset;
        // Skips to the first black pixel on the unreversed row, or the first white pixel on the
        // reversed one; isWhite ends up as that pixel's colour. If no such pixel exists, the next
        // loop never runs and the method throws.
        for (rowOffset = 0; rowOffset < width; ++rowOffset) {
            isWhite = !row.get(rowOffset);
            if (rightFinderPattern == isWhite) {
                break;
            }
        }

        int counterPosition = 0;
        int patternStart = rowOffset;

        for (int x = rowOffset; x < width; ++x) {
            // The XOR is true while the pixel keeps the current run's colour.
            if (row.get(x) ^ isWhite) {
                ++counters[counterPosition];
            } else {
                if (counterPosition == 3) {
                    if (OneDReader.isFinderPattern(counters)) {
                        return new int[]{patternStart, x};
                    }

                    // Four runs that fail the test slide forward by two: the first two widths are
                    // added to patternStart and the last two are kept, so the next candidate
                    // starts two runs later.
                    patternStart += counters[0] + counters[1];
                    counters[0] = counters[2];
                    counters[1] = counters[3];
                    counters[2] = 0;
                    counters[3] = 0;
                    --counterPosition;
                } else {
                    ++counterPosition;
                }

                // The pixel that ended a run begins the next run with a width of 1.
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }

        throw NotFoundException.INSTANCE;
    }


    /**
     * Measures the run just before the found pattern and matches it, together with the first three
     * found runs, against the nine finder rows; the first row with variance below 0.2 (and no
     * single element above 0.45) gives the value. On the reversed row, start and end are mirrored
     * back into unreversed coordinates, while startEnd keeps reversed-row positions for reading
     * the data characters.
     */
    public final FinderPattern parseFoundFinderPattern(BitArray row, int rowNumber, boolean right, int[] startEnd) throws NotFoundException {
        boolean firstIsBlack = row.get(startEnd[0]);

        int firstElementStart;
        // Walks left over pixels of the colour opposite to the pattern's first pixel, stopping at
        // the row start. The increment after the loop points back at the first pixel of that
        // preceding run.
        for (firstElementStart = startEnd[0] - 1; firstElementStart >= 0 && firstIsBlack != row.get(firstElementStart); --firstElementStart) {
        }

        ++firstElementStart;
        int firstCounter = startEnd[0] - firstElementStart;
        int[] counters = this.counters;
        // Shifts counters right by one slot, dropping the fourth found run and putting the
        // preceding run first.
        System.arraycopy(counters, 0, counters, 1, counters.length - 1);
        counters[0] = firstCounter;
        for (int value = 0; value < 9; value++) {
            if (PatternRecorder.patternMatchVariance(counters, FINDER_PATTERNS[value], 0.45F) < 0.2F) {
                int start = firstElementStart;
                int end = startEnd[1];
                if (right) {
                    // E.g. on a 100-pixel row, reversed positions 10 and 30 map to 89 and 69.
                    start = row.size - 1 - firstElementStart;
                    end = row.size - 1 - end;
                }

                return new FinderPattern(value, start, end, rowNumber, new int[]{firstElementStart, startEnd[1]});
            }
        }

        throw NotFoundException.INSTANCE;
    }
}
