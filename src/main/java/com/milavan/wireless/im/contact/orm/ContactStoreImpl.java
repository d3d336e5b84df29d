/*
 * Keeps contacts in the CONTACT_DO table through BaseDataStore's store(), building SQL from
 * ContactDAO's column list and its bind routine. Paged reads, batch writes, id lookups and updates
 * also fill the ContactCache singleton, and id lookups check it before the database. The remove
 * methods do not touch the cache.
 */
package com.milavan.wireless.im.contact.orm;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.module.db.BaseDataStore;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.List;

public class ContactStoreImpl extends BaseDataStore implements ContactStore {

    private static final String TAG = "IM_CONTACT_DB";

    private static final String columnsSql;
    private static final int num;

    static {
        columnsSql = ContactDAO.getColumns();
        // The column count, 11, is computed once and sets the number of placeholders in each batch
        // insert row.
        num = ContactDAO.getColumns().split(",").length;
    }

    @Override
    public void replace(Contact contact) {
    }

    @Override
    public List<Contact> query(long offset, int limit) {

        String sortKey = ContactDAO.Properties.Name.columnName;
        // SQLite's LIMIT a,b skips a rows and then returns b, so offset 20 and limit 10 give rows
        // 21 to 30, ordered by name with Android's locale-aware LOCALIZED collation.
        String condition = " ORDER BY " + sortKey + " COLLATE LOCALIZED ASC  limit ?,?";
        List<ContactDO> records = store().queryRecords(ContactDO.class, condition, String.valueOf(offset), String.valueOf(limit));

        return Queryable.each(records, new Func<ContactDO, Contact>() {
            @Override
            public Contact map(ContactDO value) {
                // Caching each row as it is mapped lets later lookups for the same user skip the
                // database.
                ContactCache.getInstance().put(value);
                return value;
            }
        });
    }

    @Override
    public long replace(final List<Contact> contactList) {

        String columnsSql = ContactStoreImpl.columnsSql;
        String valuesSql = valuesStatement(num);

        String sql = "INSERT OR REPLACE INTO " + "CONTACT_DO" + " (" + columnsSql + ") VALUES " + valuesSql;

        final SQLiteStatement stmt = store().compileStatement(sql);

        // A one-element array lets the anonymous Runnable hand its total back to this method.
        final Long[] result = new Long[1];
        store().executeInTransaction(new Runnable() {

            @Override
            public void run() {
                long ret = 0l;
                for(Contact contact : contactList) {
                    ContactDAO.bindSQLiteStatementValues(stmt, parse(contact));
                    // executeInsert returns the new row's id, so the total is a sum of row ids
                    // rather than a count; rows 5 and 6 give 11.
                    ret += stmt.executeInsert();
                    stmt.clearBindings();
                    // The caller's contact, not the converted ContactDO, is what gets cached.
                    ContactCache.getInstance().put(contact);
                }

                result[0] = ret;
            }
        });

        // An empty list skips the loop and returns 0.
        return result[0];
    }

    @Override
    public Contact queryByCNUserId(long cnUserId) {
        // Both id lookups use the same cache map, which is keyed by Contact.getUserId().
        Contact cache = ContactCache.getInstance().get(cnUserId);
        if (cache != null) {
            return cache;
        }
        Contact result = queryById(ContactDAO.Properties.CNUserId.columnName, String.valueOf(cnUserId));
        // put ignores null, so a miss is not cached and the next call queries the database again.
        ContactCache.getInstance().put(result);
        return result;
    }

    @Override
    public Contact queryByTbUserId(long tbUserId) {
        Contact cache = ContactCache.getInstance().get(tbUserId);
        if (cache != null) {
            return cache;
        }
        Contact result = queryById(ContactDAO.Properties.TBUserId.columnName, String.valueOf(tbUserId));
        ContactCache.getInstance().put(result);
        return result;
    }

    private Contact queryById(String keyName, String value) {
        // keyName is always one of ContactDAO's column names, and only the value is bound.
        String condition = " where " + keyName + "=? ";
        List<ContactDO> records = store().queryRecords(ContactDO.class, condition, value);
        if (records != null && records.size() > 0) {
            return records.get(0);
        }
        return null;
    }

    private ContactDO parse(Contact contact) {
        // A ContactDO passes through with its id; any other Contact is copied with a null id.
        return contact instanceof ContactDO ?
                (ContactDO) contact: ContactDO.create(contact);
    }

    @Override
    public void update(Contact contact) {
        ContactDO contactDO = parse(contact);

        store().update(contactDO);

        ContactCache.getInstance().put(contactDO);
    }

    @Override
    public void removeByCNUserId(long cnUserId) {
        remove(ContactDAO.Properties.CNUserId.columnName, String.valueOf(cnUserId));
    }

    @Override
    public void removeByCNUserId(List<Contact> contacts) {
        // One placeholder per contact joined by commas, so three contacts give "?,?,?".
        String argString = Queryable.join(Queryable.each(contacts, new Func<Contact, String>() {
            @Override
            public String map(Contact value) {
                return "?";
            }
        }), ",");
        String sql = "DELETE FROM " + "CONTACT_DO" + " WHERE " + ContactDAO.Properties.CNUserId.columnName + " in (" + argString + ")";
        SQLiteStatement stmt = store().compileStatement(sql);
        for (int i = 0; i < contacts.size(); i++) {
            stmt.bindLong(i + 1, contacts.get(i).getCnUserId());
        }
        stmt.execute();
    }

    @Override
    public void removeByTbUserId(long tbUserId) {
        remove(ContactDAO.Properties.TBUserId.columnName, String.valueOf(tbUserId));
    }

    private void remove(String keyName, String value) {
        String sql = "DELETE FROM " + "CONTACT_DO" + " WHERE " + keyName + "=?";
        SQLiteStatement stmt = store().compileStatement(sql);
        // The id is bound as text; the column's INTEGER affinity converts it to a number before
        // the comparison.
        stmt.bindString(1, value);
        stmt.execute();
    }
}
