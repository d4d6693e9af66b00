package com.belnevel.Models;

/** What a star line game pays for 10 points (the same fields as a game rate). */
public class StarLineRateModel extends GameRateModel {
}
