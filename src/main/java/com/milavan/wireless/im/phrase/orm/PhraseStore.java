/*
 * Reads, deletes and saves favorite phrases through the CDSS ORM, converting field by field
 * between the stored GuoguoImUsual entity and the FavoritePhrase model. Each operation gets its
 * own instance from CDSSOrm.newCascadeInstance(), and the class holds no state.
 */
package com.milavan.wireless.im.phrase.orm;

import android.text.TextUtils;

import com.milavan.wireless.cdss.orm.CDSSOrm;
import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;
import com.milavan.wireless.im.phrase.FavoritePhrase;
import com.milavan.wireless.im.support.Func;
import com.milavan.wireless.im.support.Queryable;

import java.util.ArrayList;
import java.util.List;

public class PhraseStore {

    /**
     * A null or empty source returns every phrase; otherwise only rows whose source column equals
     * it are returned. Rows come in ascending gmt_create order and keep that order after mapping.
     * If the ORM returns null, Queryable.each returns null.
     */
    public List<FavoritePhrase> query(String source) {
        QueryBuilder<GuoguoImUsual> queryBuilder;
        if (TextUtils.isEmpty(source)) {
            queryBuilder = QueryBuilder.create(GuoguoImUsual.class).appendOrderAscBy("gmt_create");
        } else {
            queryBuilder = QueryBuilder.create(GuoguoImUsual.class).whereAnd("source=? ", source).appendOrderAscBy("gmt_create");
        }
        ArrayList<GuoguoImUsual> result = CDSSOrm.newCascadeInstance().query(queryBuilder);
        return Queryable.each(result, new Func<GuoguoImUsual, FavoritePhrase>() {
            @Override
            public FavoritePhrase map(GuoguoImUsual data) {
                return parseToModel(data);
            }

        });
    }

    private FavoritePhrase parseToModel(GuoguoImUsual data) {
        FavoritePhrase phrase = new FavoritePhrase();
        phrase.usualId = data.usualId;
        phrase.source = data.source;
        phrase.content = data.content;
        phrase.gmtCreate = data.gmtCreate;
        phrase.gmtModified = data.gmtModified;
        phrase.userId = data.userId;
        return phrase;
    }

    /**
     * Removes every row whose usual_id equals the given id.
     */
    public void delete(long usualId) {
        WhereBuilder whereBuilder = WhereBuilder.create(GuoguoImUsual.class).equals("usual_id", usualId);
        CDSSOrm.newCascadeInstance().delete(whereBuilder);
    }

    public void save(FavoritePhrase data) {
        GuoguoImUsual entity = parseToEntity(data);
        CDSSOrm.newCascadeInstance().saveAndSync(entity, null);
    }

    /**
     * Copies fields one to one and sets uuid to usualId as decimal text, so a usualId of 42 gives
     * the uuid "42". Any new field must be added here and in parseToModel.
     */
    private GuoguoImUsual parseToEntity(FavoritePhrase data) {
        GuoguoImUsual entiy = new GuoguoImUsual();
        entiy.content = data.content;
        entiy.gmtCreate = data.gmtCreate;
        entiy.gmtModified = data.gmtModified;
        entiy.source = data.source;
        entiy.userId = data.userId;
        entiy.usualId = data.usualId;
        entiy.uuid = entiy.usualId + "";
        return entiy;
    }
}
