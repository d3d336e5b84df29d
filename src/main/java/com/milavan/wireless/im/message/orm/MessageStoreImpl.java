/*
 * Persists messages through BaseDataStore's store(). Single messages go through DAO-style insert
 * and update calls. Batches run one compiled INSERT OR REPLACE or DELETE statement per message
 * inside a transaction. Reads use where-clauses keyed by session, msgId or local unique key. Every
 * incoming Message is first converted with parse, so callers may pass plain messages. The session
 * query also reports SENDING messages that SendingMessages no longer tracks as failed before
 * returning them.
 */
package com.milavan.wireless.im.message.orm;

import android.content.ContentValues;

import com.alibaba.sqlcrypto.sqlite.SQLiteStatement;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.MessageStatus;
import com.milavan.wireless.im.message.send.SendingMessages;
import com.milavan.wireless.im.module.db.BaseDataStore;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageStoreImpl extends BaseDataStore implements MessageStore {

    private static final String TAG = "IM_MESSAGE_DB";

    /**
     * Reuses the object when it already is a MessageDO, keeping its row id. A plain Message gets a
     * copy whose id is null.
     */
    private MessageDO parse(Message message) {
        if (message instanceof MessageDO) {
            return (MessageDO) message;
        }
        return MessageDO.create(message);
    }

    @Override
    public void markMessageStatus(long[] msgIds, MessageStatus newStatus) {
        // Null or empty ids make this a no-op. For ids {5, 9} the clause is msgId in (5,9); the
        // longs are appended directly, so no bind arguments are passed.
        if (msgIds != null && msgIds.length > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MessageDAO.Properties.MsgStatus.columnName, newStatus.getValue());
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(MessageDAO.Properties.MsgId.columnName).append(" in (");
            for (int i = 0; i < msgIds.length; i++) {
                if(i != 0) {
                    whereClause.append(",");
                }
                whereClause.append(msgIds[i]);
            }
            whereClause.append(")");
            store().update(MessageDO.class, contentValues, whereClause.toString(), new String[0]);
        }
    }

    @Override
    public void update(Message message) {
        MessageDO messageDO = parse(message);
        store().update(messageDO);
        log().i(TAG, "update message id:" + messageDO.getMsgId() + " local unique key:"+messageDO.getLocalUniqueKey());
    }

    @Override
    public void replace(Message message) {
        log().i(TAG, "replace message id:" + message.getMsgId() + " local unique key:" + message.getLocalUniqueKey());
        // Locking on the MessageStore class makes the lookup and the insert-or-update one step
        // across replace(Message) calls, so two threads replacing the same msgId cannot both take
        // the insert branch.
        synchronized (MessageStore.class) {
            MessageDO messageDO = queryMessageById(message.getMsgId());
            if (messageDO == null) {
                insert(message);
            } else {
                MessageDO toUpdate = parse(message);
                // Copying the stored row id onto the incoming data makes the update target the
                // existing row.
                toUpdate.setId(messageDO.getId());
                store().update(toUpdate);
            }
        }
    }

    @Override
    public long replace(final List<Message> messages) {
        final String columns = MessageDAO.getColumns();
        // The placeholder count comes from splitting the column list, 16 here, and must equal the
        // bind indexes 1–16 used by bindSQLiteStatementValues.
        final String sql =
                "INSERT OR REPLACE INTO MESSAGE_DO (" + columns + ") VALUES " +
                        valuesStatement(columns.split(",").length);
        final SQLiteStatement stmt = store().compileStatement(sql);

        final Long[] result = new Long[1];
        // The whole batch runs in one transaction and reuses one compiled statement. A message
        // whose msgId matches a stored row replaces it through the UNIQUE constraint, while
        // messages with msgId 0 are bound as NULL and always added as new rows.
        store().executeInTransaction(new Runnable() {
            @Override
            public void run() {
                long counter = 0;
                for (Message message : messages) {
                    MessageDO messageDO = parse(message);
                    MessageDAO.bindSQLiteStatementValues(stmt, messageDO);
                    counter += stmt.executeInsert();
                    stmt.clearBindings();
                }
                result[0] = counter;
            }
        });

        return result[0];
    }

    @Override
    public Message insert(Message message) {
        MessageDO messageDO = parse(message);
        store().insert(messageDO);
        log().i(TAG,"insert message " + messageDO.getLocalUniqueKey());
        return messageDO;
    }

    @Override
    public List<Message> query(long sessionId, final long startTime, int limit) {
        // A startTime of 0 or less means load the newest messages, using the current time as the
        // upper bound.
        long beforeTime = startTime <= 0 ? System.currentTimeMillis() : startTime;
        // Takes the limit newest rows strictly before the bound, newest first, and the sort below
        // puts them in ascending time order. For limit 20 and startTime 0, this yields the latest
        // 20 messages, oldest first.
        List<MessageDO> messageDOs = store().queryRecords(MessageDO.class, "where  sessionId=? AND GmtCreate < ? order by GmtCreate DESC limit ?",
                String.valueOf(sessionId), String.valueOf(beforeTime), String.valueOf(limit));

        Queryable<Message> messages = Queryable.each(messageDOs,
                new Func<MessageDO, Message>() {
                    @Override
                    public Message map(MessageDO o) {
                        // The change affects only the returned object; the stored row keeps
                        // SENDING.
                        if (o.getStatus() == MessageStatus.SENDING && !SendingMessages.getInstance().isMsgSending(o.getLocalUniqueKey())) {
                            o.setStatus(MessageStatus.SEND_FAILED);
                        }
                        return o;
                    }
                });

        // Sorts ascending by gmtCreate, with equal times comparing as 0. The long difference is
        // reduced to 1 or -1 rather than cast to int, so large millisecond gaps keep the right
        // order.
        Collections.sort(messages, new Comparator<Message>() {
            @Override
            public int compare(Message o1, Message o2) {
                if(o1.getGmtCreate().getTime() == o2.getGmtCreate().getTime()) {
                    return 0;
                }
                return o1.getGmtCreate().getTime() - o2.getGmtCreate().getTime() > 0 ? 1 : -1;
            }
        });

        return messages;
    }

    @Override
    public Message load(long messageId) {
        return queryMessageById(messageId);
    }

    private MessageDO queryMessageById(long messageId) {
        StringBuilder whereClause = new StringBuilder();
        // msgId is a UNIQUE column, so at most one row comes back. An id of 0 finds nothing, since
        // msgId 0 is stored as NULL and NULL never equals 0.
        whereClause.append("where ").append("msgId").append("=?");
        List<MessageDO> messageDOs = store().queryRecords(MessageDO.class, whereClause.toString(), String.valueOf(messageId));
        if (messageDOs != null && messageDOs.size() > 0) {
            return messageDOs.get(0);
        }
        return null;
    }

    @Override
    public Message queryByLocalKey(String localKey) {
        StringBuilder whereClause = new StringBuilder();
        String uniqueKeyColumn = MessageDAO.Properties.MsgUniqueKey.columnName;
        // The local unique key column has no UNIQUE constraint, so the first returned row is used
        // when several share a key.
        whereClause.append("where ").append(uniqueKeyColumn).append("=? ");
        List<MessageDO> messageDOs = store().queryRecords(MessageDO.class, whereClause.toString(), String.valueOf(localKey));
        if (messageDOs != null && messageDOs.size() > 0) {
            return messageDOs.get(0);
        }
        return null;
    }

    @Override
    public int delete(final List<Message> messages) {
        String msgId = MessageDAO.Properties.MsgId.columnName;
        final String sql =
                "DELETE FROM MESSAGE_DO WHERE " + msgId + "=?";
        final SQLiteStatement stmt = store().compileStatement(sql);


        try {
            // Each message's msgId is bound in turn to one compiled DELETE inside a single
            // transaction. A failure is logged and not rethrown.
            store().executeInTransaction(new Runnable() {
                @Override
                public void run() {
                    Queryable.each(messages, new Action<Message>() {
                        @Override
                        public void done(Message item) {
                            stmt.bindLong(1, item.getMsgId());
                            stmt.execute();
                            stmt.clearBindings();
                        }
                    });
                }
            });
        } catch (Throwable e) {
            log().e(TAG, "delete msg is fail ", e);
        }

        return 0;
    }

    @Override
    public void delete(Message message) {
        // Deletes by msgId outside any transaction. A message whose msgId is 0 matches no row,
        // because 0 is stored as NULL.
        String msgId = MessageDAO.Properties.MsgId.columnName;
        SQLiteStatement stmt = store().compileStatement(
                "DELETE FROM MESSAGE_DO WHERE " + msgId + "=?");

        stmt.bindLong(1, message.getMsgId());
        stmt.execute();
    }
}
