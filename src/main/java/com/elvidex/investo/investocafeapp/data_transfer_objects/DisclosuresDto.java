package com.elvidex.investo.investocafeapp.data_transfer_objects;

/**
 * A disclosure row; RVAdapter only keeps a list of them.
 */
public class DisclosuresDto {
}
