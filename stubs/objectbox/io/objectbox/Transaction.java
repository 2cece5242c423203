/* Stand-in for ObjectBox (see Box.java): a write runs whole under the box's lock, so a transaction carries nothing more. */
package io.objectbox;

public class Transaction {
}
