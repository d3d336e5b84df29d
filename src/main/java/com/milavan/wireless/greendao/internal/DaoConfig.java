package com.milavan.wireless.greendao.internal;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.milavan.wireless.greendao.AbstractDao;
import com.milavan.wireless.greendao.DaoException;
import com.milavan.wireless.greendao.Property;
import com.milavan.wireless.greendao.identityscope.IdentityScope;
import com.milavan.wireless.greendao.identityscope.IdentityScopeType;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * What a DAO needs about its table, read once from the DAO class: the TABLENAME constant and the
 * Property constants of its nested Properties class (in ordinal order). Each session clones it
 * and gives the clone its own identity scope.
 */
public final class DaoConfig implements Cloneable {
    public final SQLiteDatabase db;
    public final String tablename;
    public final Property[] properties;
    public final String[] allColumns;
    public final String[] pkColumns;
    public final Property pkProperty;
    private IdentityScope<?, ?> identityScope;

    public DaoConfig(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        this.db = db;
        try {
            tablename = (String) daoClass.getField("TABLENAME").get(null);
            properties = readProperties(daoClass);
        } catch (Exception e) {
            throw new DaoException("Could not init DAOConfig of " + daoClass.getName(), e);
        }
        allColumns = new String[properties.length];
        List<String> pks = new ArrayList<>();
        Property pk = null;
        for (int i = 0; i < properties.length; i++) {
            allColumns[i] = properties[i].columnName;
            if (properties[i].primaryKey) {
                pks.add(properties[i].columnName);
                pk = properties[i];
            }
        }
        pkColumns = pks.toArray(new String[0]);
        pkProperty = pks.size() == 1 ? pk : null;
    }

    private DaoConfig(DaoConfig source) {
        db = source.db;
        tablename = source.tablename;
        properties = source.properties;
        allColumns = source.allColumns;
        pkColumns = source.pkColumns;
        pkProperty = source.pkProperty;
    }

    private static Property[] readProperties(Class<?> daoClass) throws Exception {
        Class<?> holder = Class.forName(daoClass.getName() + "$Properties");
        List<Property> list = new ArrayList<>();
        for (Field field : holder.getDeclaredFields()) {
            if ((field.getModifiers() & Modifier.STATIC) != 0 && field.getType() == Property.class) {
                list.add((Property) field.get(null));
            }
        }
        Property[] array = list.toArray(new Property[0]);
        Arrays.sort(array, new Comparator<Property>() {
            @Override
            public int compare(Property a, Property b) {
                return a.ordinal - b.ordinal;
            }
        });
        for (int i = 0; i < array.length; i++) {
            if (array[i].ordinal != i) {
                throw new DaoException("Property ordinals are not 0.." + (array.length - 1) + " in " + holder.getName());
            }
        }
        return array;
    }

    @Override
    public DaoConfig clone() {
        return new DaoConfig(this);
    }

    public void initIdentityScope(IdentityScopeType type) {
        identityScope = type == IdentityScopeType.Session ? new IdentityScope<Object, Object>() : null;
    }

    public IdentityScope<?, ?> getIdentityScope() {
        return identityScope;
    }

    public void clearIdentityScope() {
        if (identityScope != null) {
            identityScope.clear();
        }
    }
}
