/*
 * Gives a list of TransactionBean entries its own non-generic type, adding nothing to ArrayList.
 */
package com.mirovio.app.nearyou.entity;

import java.util.ArrayList;

public class TransactionList extends ArrayList<TransactionBean> {
}
