package com.example.config.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a list of strings (UserChatInfo.fe_data) as one JSON text column.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {

    private static final Gson GSON = new Gson();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return GSON.fromJson(databaseValue, new TypeToken<ArrayList<String>>() { }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return GSON.toJson(entityProperty);
    }
}
