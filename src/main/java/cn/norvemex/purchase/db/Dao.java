/*
 * Declares a single method, getCreateTable, that returns a String.
 */
package cn.norvemex.purchase.db;

public interface Dao {
	public String getCreateTable();
}
