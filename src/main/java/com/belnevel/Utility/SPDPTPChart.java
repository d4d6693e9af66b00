/*
 * Builds the single, double and triple panna lists for one digit by enumerating every
 * non-decreasing triple and keeping those with the requested number of different digits. Nothing
 * is cached, so each call recomputes its list.
 */
package com.belnevel.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * The panna chart, computed from the rules: a panna is three digits in ascending order with 0
 * counted as ten (so 0 comes last, as in 190); single panna = three different digits, double
 * panna = exactly two alike, triple panna = all alike. A panna belongs to the last digit of its
 * digit sum.
 */
public class SPDPTPChart {

    public static List<String> getSpPannasForDigit(String digit) {
        return pannas(digit, 3);
    }

    public static List<String> getDpPannasForDigit(String digit) {
        return pannas(digit, 2);
    }

    public static List<String> getTpPannasForDigit(String digit) {
        return pannas(digit, 1);
    }

    /** Every panna of the digit with that many different digits, in chart order. */
    private static List<String> pannas(String digit, int distinct) {
        List<String> result = new ArrayList<>();
        // Anything other than a single digit character gives an empty list. A non-ASCII digit
        // passes isDigit, but its value minus '0' lies outside 0–9, so no sum matches it and the
        // list stays empty.
        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) return result;
        int wanted = digit.charAt(0) - '0';
        // 1..10 where 10 stands for 0, ascending
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    // Because a <= b <= c, equal digits sit next to each other, so testing a == b
                    // and b == c is enough. Example for digit 1: 1,2,8 sums to 11 and gives "128";
                    // 2,9,10 sums to 21 and gives "290"; 7,7,7 gives "777", the only triple panna,
                    // since 3a mod 10 hits each digit exactly once.
                    int kinds = (a == b && b == c) ? 1 : (a == b || b == c) ? 2 : 3;
                    if (kinds == distinct && (a + b + c) % 10 == wanted) {
                        // a % 10 turns 10 back into 0, and the leading "" makes + build a string
                        // instead of adding the ints.
                        result.add("" + (a % 10) + (b % 10) + (c % 10));
                    }
                }
            }
        }
        return result;
    }
}
