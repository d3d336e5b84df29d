package com.milavan.sdk.msg.template.orm;

import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;

import java.util.List;

/**
 * The locally synced SMS templates of the bound courier.
 */
public class DelivererMsgTemplateStore {

    public List<DelivererMsgTemplate> query() {
        return CDSSOrm.newCascadeInstance().query(QueryBuilder.create(DelivererMsgTemplate.class));
    }

    public void delete(long templateId) {
        WhereBuilder<DelivererMsgTemplate> where = WhereBuilder.create(DelivererMsgTemplate.class)
                .equals("template_id", templateId);
        CDSSOrm.newCascadeInstance().delete(where);
    }
}
