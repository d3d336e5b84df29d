/*
 * Turns one incoming JSON object into flat rows to insert, each keyed by a column's col_map_rule.
 * A rule of the form a.b reads property b of the nested object a, a[].b reads property b from each
 * element of array a, and any other rule names a top-level property. When the schema has an array
 * rule and that array is non-empty, one row is produced per element, with the other columns
 * repeated in each; otherwise a single row is produced. Rule parsing writes its keys into shared
 * static MatchRuleMode instances, and both public methods are synchronized on the class.
 */
package com.milavan.wireless.cdss.db.sqlite;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.wireless.cdss.db.data.MatchRuleMode;
import com.milavan.wireless.cdss.db.data.SqlExecuteData;
import com.milavan.wireless.cdss.protocol.model.DBInfoDO;
import com.milavan.wireless.cdss.protocol.model.DataFieldDO;
import com.milavan.wireless.cdss.utils.CDSSLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlExecuteTransfer {
    /**
     * Matches rules like items[].name, where group 1 is the array key and group 2 the property
     * read from each element; only the start is anchored.
     */
    private static final String SUB_ARRAY_FIELD_PATTERN = "^(\\w+)\\[\\]\\.(\\w+)";
    /**
     * Matches rules like user.name, so a.b.c also matches, with groups a and b. An array rule does
     * not match, because [ cannot follow the first word.
     */
    private static final String SUB_FIELD_PATTERN = "^(\\w+)\\.(\\w+)";

    static Pattern fieldPattern = Pattern.compile(SUB_FIELD_PATTERN);
    static Pattern arrayFieldPattern = Pattern.compile(SUB_ARRAY_FIELD_PATTERN);

    private static List<JSONObject> renderDataList;

    /**
     * Returns null for a null schema or JSON object. Otherwise the row list stored in
     * SqlExecuteData.jsonObject always holds at least one row.
     */
    public static synchronized SqlExecuteData renderData(DBInfoDO schema, JSONObject jsonObject) {
        SqlExecuteData sqlExecuteData = new SqlExecuteData();
        if(schema == null || jsonObject == null){
            CDSSLogger.w("DB","render data input param is null");
            return null;
        }
        sqlExecuteData.jsonObject = getRenderDataList(schema,jsonObject);
        sqlExecuteData.schema = schema;
        return sqlExecuteData;
    }


    /**
     * Example: columns id and items[].name with {"id":7,"items":[{"name":"a"},{"name":"b"}]} give
     * two rows, {"id":7,"items[].name":"a"} and {"id":7,"items[].name":"b"}. With the array
     * missing or empty, the single row holds only the non-array columns.
     */
    private static List<JSONObject> getRenderDataList(DBInfoDO dbInfo, JSONObject sqlDataJSON) {
        List<JSONObject> renderDataList = new ArrayList<JSONObject>();
        List<DataFieldDO> fields = dbInfo.col_list;
        MatchRuleMode arrayFieldMode = getArrayFieldMode(fields);

        if (arrayFieldMode != null) {
            // The array key is read here, before parseSqlDataJson calls getFieldMode again,
            // because those calls can overwrite the shared ARRAY_FIELD_MODE instance that
            // arrayFieldMode refers to.
            JSONArray array = sqlDataJSON.getJSONArray(arrayFieldMode.arrayFieldKey);
            if (array != null && array.size() > 0) {

                for (int i = 0; i < array.size(); i++) {
                    JSONObject subRow = array.getJSONObject(i);
                    JSONObject targetRow = parseSqlDataJson(fields, sqlDataJSON, subRow);
                    renderDataList.add(targetRow);
                }
            } else {
                JSONObject targetRow = parseSqlDataJson(fields, sqlDataJSON, null);
                renderDataList.add(targetRow);
            }
        } else {
            JSONObject targetRow = parseSqlDataJson(fields, sqlDataJSON, null);
            renderDataList.add(targetRow);
        }
        return renderDataList;
    }

    /**
     * A column whose value is missing or null is left out of the row. Top-level values keep their
     * JSON type, while nested and array values are stored as strings. Every array-rule column
     * reads from subJSON, the element of the first array rule found, whatever array key its own
     * rule names.
     */
    private static JSONObject parseSqlDataJson(List<DataFieldDO> fields, JSONObject sqlDataJSON, JSONObject subJSON) {
        JSONObject rowObj = new JSONObject();
        for (DataFieldDO field : fields) {
            MatchRuleMode fieldMode = getFieldMode(field.col_map_rule);
            if (fieldMode == null) {
                CDSSLogger.w("DB","getFieldMode error {}",field.col_map_rule);
                continue;
            }

            if (fieldMode.mode == MatchRuleMode.PROPERTIES_MODE.mode) {
                Object item = sqlDataJSON.get(fieldMode.propertiesKey);
                if (item == null) {
                    continue;
                }
                rowObj.put(field.col_map_rule, item);
            }

            if (fieldMode.mode == MatchRuleMode.FIELD_MODE.mode) {
                JSONObject item = sqlDataJSON.getJSONObject(fieldMode.fieldKey);
                if (item == null || item.get(fieldMode.propertiesKey) == null) {
                    continue;
                }
                String value = item.get(fieldMode.propertiesKey) + "";
                rowObj.put(field.col_map_rule, value);
            }

            if (fieldMode.mode == MatchRuleMode.ARRAY_FIELD_MODE.mode) {
                if (subJSON == null) {
                    continue;
                }
                Object item = subJSON.get(fieldMode.propertiesKey);
                if (item == null) {
                    continue;
                }
                String value = item + "";
                rowObj.put(field.col_map_rule, value);
            }
        }
        return rowObj;
    }

    private static MatchRuleMode getArrayFieldMode(List<DataFieldDO> fields) {
        for (DataFieldDO field : fields) {
            MatchRuleMode matchFieldMode = getFieldMode(field.col_map_rule);
            if (matchFieldMode != null) {
                if (MatchRuleMode.ARRAY_FIELD_MODE.mode == matchFieldMode.mode) {
                    return matchFieldMode;
                }
            }
        }
        return null;
    }

    /**
     * Tries the dotted form first, then the array form while isMatch reports no match, and finally
     * falls back to the whole rule as a top-level key; null comes back only for a null rule. The
     * object returned is a shared MatchRuleMode constant, and its keys change on the next call
     * that picks the same mode.
     */
    public static synchronized MatchRuleMode getFieldMode(String col_map_rule) {
        if (col_map_rule == null) {
            return null;
        }
        MatchRuleMode fieldMode = new MatchRuleMode();
        Matcher matcher = fieldPattern.matcher(col_map_rule);
        Matcher arrayFieldMatcher = arrayFieldPattern.matcher(col_map_rule);
        while (matcher.find()) {
            fieldMode = MatchRuleMode.FIELD_MODE;
            fieldMode.fieldKey = matcher.group(1);
            fieldMode.propertiesKey = matcher.group(2);
        }
        if (!fieldMode.isMatch()) {
            while (arrayFieldMatcher.find()) {
                fieldMode = MatchRuleMode.ARRAY_FIELD_MODE;
                fieldMode.arrayFieldKey = arrayFieldMatcher.group(1);
                fieldMode.propertiesKey = arrayFieldMatcher.group(2);
            }
        }
        if (!fieldMode.isMatch()) {
            fieldMode = MatchRuleMode.PROPERTIES_MODE;
            fieldMode.propertiesKey = col_map_rule;
        }

        return fieldMode;
    }

}
