package com.example.config.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores CallHistory.girls as one JSON text column.
 */
public class GirlListConverter implements PropertyConverter<List<Girl>, String> {

    private static final Gson GSON = new Gson();

    @Override
    public List<Girl> convertToEntityProperty(String databaseValue) {
        return GSON.fromJson(databaseValue, new TypeToken<ArrayList<Girl>>() { }.getType());
    }

    @Override
    public String convertToDatabaseValue(List<Girl> entityProperty) {
        return GSON.toJson(entityProperty);
    }
}
