/*
 * Maps each persisted POJO class to the name of its SQLite table, which the DAOs read into their
 * static TABLE_NAME fields.
 */
package com.solleza.fathersdaygiftmaker.DAO;

import com.solleza.fathersdaygiftmaker.POJOS.SavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchDrawObject;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchFlood;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchLine;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchOval;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPath;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchPathPoint;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchRect;
import com.solleza.fathersdaygiftmaker.POJOS.SavedSketchText;
import com.solleza.fathersdaygiftmaker.POJOS.TempPath;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketch;
import com.solleza.fathersdaygiftmaker.POJOS.TempSavedSketchDrawObject;

import java.lang.reflect.Type;

public class TypeTableMap {

    /**
     * Compares by class identity with ==, so only the exact listed classes match; a subclass or
     * any other Type falls through to null, and a DAO that calls this at class load would then
     * hold null in TABLE_NAME. A new persisted type needs its own branch here before its DAO can
     * build queries.
     */
    public static String getTableNameForType(Type dbType){
        String table_name = null;
        if (dbType == TempPath.class){
            table_name = "temp_paths";
        } else if (dbType == SavedSketch.class){
            table_name = "saved_sketch";
        } else if (dbType == SavedSketchDrawObject.class){
            table_name = "saved_sketch_draw_object";
        } else if (dbType == SavedSketchLine.class){
            table_name = "saved_sketch_line";
        } else if (dbType == SavedSketchOval.class){
            table_name = "saved_sketch_oval";
        } else if (dbType == SavedSketchPath.class){
            table_name = "saved_sketch_path";
        } else if (dbType == SavedSketchPathPoint.class){
            table_name = "saved_sketch_path_point";
        } else if (dbType == SavedSketchRect.class){
            table_name = "saved_sketch_rect";
        } else if (dbType == SavedSketchText.class){
            table_name = "saved_sketch_text";
        } else if (dbType == TempSavedSketch.class){
            table_name = "temp_saved_sketch";
        } else if (dbType == TempSavedSketchDrawObject.class){
            table_name = "temp_saved_sketch_draw_object";
        } else if (dbType == SavedSketchFlood.class){
            table_name = "saved_sketch_flood";
        }
        return table_name;
    }

}
