package com.milavan.wireless.cdss.orm;

import com.milavan.wireless.cdss.core.listener.ChannelResponseListener;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.cdss.orm.impl.CascadeSQLiteImpl;

import java.util.ArrayList;

/**
 * Reads and writes entities in the tables of the synced topics. An entity class stands for the
 * topic table named like it in lower snake case (DelivererMsgTemplate -> deliverer_msg_template);
 * its fields are the topic's properties, mapped to columns by the topic's schema.
 */
public abstract class CDSSOrm {

    /** An ORM that also reads and deletes the rows of the topic's sub tables. */
    public static CDSSOrm newCascadeInstance() {
        return new CascadeSQLiteImpl();
    }

    /** The bound user's rows that match; an empty list when the topic's schema is unknown. */
    public abstract <T> ArrayList<T> query(QueryBuilder<T> queryBuilder);

    /** Deletes the entity's rows (found by its uuid) locally; returns the number removed. */
    public abstract int delete(Object entity);

    /** Deletes the rows that match locally; returns the number of entities removed. */
    public abstract int delete(WhereBuilder whereBuilder);

    /**
     * Stores the entity locally and sends it upward to its topic as an added row. The listener,
     * when given, hears the topic's send results.
     */
    public abstract boolean saveAndSync(Object entity, ChannelResponseListener listener);
}
