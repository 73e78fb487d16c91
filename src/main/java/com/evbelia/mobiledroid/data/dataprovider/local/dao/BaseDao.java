/*
 * Generic CRUD contract that every entity repository here extends. Ids are passed as Strings,
 * while getObjectDao exposes the raw ORMLite Dao keyed by Long.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.j256.ormlite.dao.Dao;

import java.util.List;

public interface BaseDao<T> {

    int create(T object);

    void update(T object);

    void modify(T object);

    int remove(String id);

    void removeAll();

    Dao<T, Long> getObjectDao();

    T findById(String id);

    long getCount();

    List<T> findAll();
}
