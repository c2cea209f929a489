package com.elvetra.cardgame.billing.npay;

/**
 * Whether a product is used up (and so bought again) or owned once.
 */
public enum ProductType {
    CONSUMABLE, NON_CONSUMABLE
}
