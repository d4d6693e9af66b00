/*
 * Holds references to two existing views rather than data, so it is valid only while those views
 * exist. Reading an amount means calling getAmount().getText() at the moment the value is needed.
 */
package com.belnevel.Models;

import android.widget.EditText;
import android.widget.TextView;

/** A bound Jantari row: the number it shows and the field its amount is typed into. */
public class JantariViewmodel {

    private final TextView number;
    private final EditText amount;

    public JantariViewmodel(TextView number, EditText amount) {
        this.number = number;
        this.amount = amount;
    }

    public TextView getNumber() {
        return number;
    }

    public EditText getAmount() {
        return amount;
    }
}
