/*
 * Callback pair around a database action: called once when the action starts, then again when it
 * ends with its result.
 */
package com.zaltano.beautyclock.db.sqlite.dbinteface;

public interface DBActionListener {
    public void actionStart();

    public void actionEnd(Object result);
}
