/*
 * Builds the column-to-property and property-to-column name maps for a topic from the schema
 * config found through TopicManager. The main table fills the root mapping and creates one child
 * mapping per sub_table entry. Each later non-main table is matched to a child by its table name
 * and fills that child the same way. A sub table listed before the main table is skipped, because
 * the lookup map does not exist yet. Maps stay null when a table has no columns or no sub tables.
 */
package com.milavan.wireless.cdss.orm.model;

import android.text.TextUtils;

import com.milavan.wireless.cdss.core.TopicManager;
import com.milavan.wireless.cdss.db.sqlite.SqlExecuteTransfer;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;
import com.milavan.wireless.cdss.protocol.model.SchemaConfigDO;
import com.milavan.wireless.cdss.protocol.model.SubTableInfoDO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Topic对应的Protocol
 */
public class TopicMapping implements DBMappingProtocol{

    //topic name
    private String topicName;
    private String tableName;


    /**
     * 字段对应的属性(key=column_name,value=prop_name)
     */
    private Map<String, String> columnPropertyMap;

    private Map<String, String> propertyColumnMap;

    /**
     * SubTableInfoDO field name对应的SubDO(key=prop_name)
     */
    private Map<String, DBMappingProtocol> propertySubDOMap;

    /**
     * SubTableInfoDO table name和field name的对应关系(key=table_name,value=field)
     * 方便数据查找子Field
     */
    private Map<String, String> subTableNamePropertyMap;

    /**
     * field包含[]时为true
     */
    private boolean isArrayAsSubItem;

    /**
     * With no config, only topicName is set, so the other getters return null or false.
     */
    public TopicMapping(String topicName){
        this.topicName = topicName;

        SchemaConfigDO schemaConfigDO = TopicManager.getInstance().findConfigByTopic(topicName);
        if(schemaConfigDO==null) return;

        List<DBInfoDO> dbInfoDOList = schemaConfigDO.getDbInfoList();
        if(dbInfoDOList!=null&&dbInfoDOList.size()>0){
            for(DBInfoDO dbInfoDO:dbInfoDOList){
                // The main and sub tables run in list order, so a sub table only resolves if the
                // main table came first.
                if(dbInfoDO.is_main_table){
                    buildMappingInfo(dbInfoDO);
                }
                else{
                    //处理子表
                    buildSubMappingInfo(dbInfoDO);
                }
            }
        }
    }

    /**
     * Used for child mappings created from sub_table entries; their maps are filled later by
     * buildInfoByDBInfo.
     */
    private TopicMapping(String topicName,boolean isArrayAsSubItem){
        this.topicName = topicName;
        this.isArrayAsSubItem = isArrayAsSubItem;
    }

    private void buildSubMappingInfo(DBInfoDO dbInfoDO){
        if(subTableNamePropertyMap==null){
            return;
        }
        // Maps a sub table name to the field name that has its brackets removed, which is also the
        // key in propertySubDOMap.
        String columnName = subTableNamePropertyMap.get(dbInfoDO.tbl_name);
        // Tables that are not declared as sub tables of the main table are ignored.
        if(TextUtils.isEmpty(columnName)) return;

        // This map is non-null here because both maps are created together in
        // buildSubTableNamePropertyMap.
        TopicMapping subMapping = (TopicMapping)propertySubDOMap.get(columnName);
        buildInfoByDBInfo(subMapping,dbInfoDO);
    }

    private void buildMappingInfo(DBInfoDO dbInfoDO){
        // An empty or null col_list sets only tableName and leaves both name maps null.
        tableName = dbInfoDO.tbl_name;

        List<DataFieldDO> dataFieldDOList = dbInfoDO.col_list;
        if(dataFieldDOList!=null&&dataFieldDOList.size()>0){
            columnPropertyMap = new HashMap<>();
            propertyColumnMap = new HashMap<>();
            for(DataFieldDO dataFieldDO:dataFieldDOList){
                // When two columns give the same properties key, the later column wins in
                // propertyColumnMap.
                String propertiesKey = SqlExecuteTransfer.getFieldMode(dataFieldDO.col_map_rule).propertiesKey;
                columnPropertyMap.put(dataFieldDO.col_name,propertiesKey);

                propertyColumnMap.put(propertiesKey,dataFieldDO.col_name);
            }
        }

        buildSubTableNamePropertyMap(dbInfoDO);
    }

    private void buildSubTableNamePropertyMap(DBInfoDO dbInfoDO){
        List<SubTableInfoDO> subTableInfoDOList = dbInfoDO.sub_table;
        if(subTableInfoDOList!=null&&subTableInfoDOList.size()>0){
            propertySubDOMap = new HashMap<>();
            subTableNamePropertyMap = new HashMap<>();
            for(SubTableInfoDO subTableInfoDO:subTableInfoDOList){
                // For example, the field "items[]" gives the key "items" and a child whose
                // isArrayAsSubItem is true, while "detail" gives false.
                String fieldName = subTableInfoDO.field.replace("[]","");
                subTableNamePropertyMap.put(subTableInfoDO.tbl_name,fieldName);
                propertySubDOMap.put(fieldName,new TopicMapping(topicName,subTableInfoDO.field.contains("[]")));

            }
        }
    }

    /**
     * Fills a child mapping from its own table entry, so the child gets its own columns and any
     * nested sub tables.
     */
    private void buildInfoByDBInfo(TopicMapping topicMapping,DBInfoDO dbInfoDO){
        topicMapping.buildMappingInfo(dbInfoDO);
        topicMapping.buildSubMappingInfo(dbInfoDO);
    }

    @Override
    public String getTopicName() {
        return topicName;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public boolean isArrayAsSubItem() {
        return isArrayAsSubItem;
    }

    @Override
    public Map<String, String> getPropertyColumnMap() {
        return propertyColumnMap;
    }

    @Override
    public Map<String, String> getColumnPropertyMap() {
        return columnPropertyMap;
    }

    @Override
    public Map<String, DBMappingProtocol> getPropertySubDOMap() {
        return propertySubDOMap;
    }
}
