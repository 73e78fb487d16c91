/*
 * Generic wrapper around an ORMLite Dao keyed by Long, which the entity DAOs extend and reach
 * through getObjectDao. Each operation catches any exception, logs it and returns a sentinel
 * instead: -1 from create and remove, 0 from getCount, null from findAll and findById, nothing
 * from the void methods. modify builds an insert-or-update from findById followed by create or
 * update, and needs T to be a BaseObject.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.BaseDao;
import com.evbelia.mobiledroid.model.BaseObject;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BaseDaoImpl<T> implements BaseDao<T> {

  /**
   * The ORMLite Dao for T, set once in the constructor and shared with subclasses through
   * getObjectDao.
   */
  private Dao<T, Long> objectDao;

  public BaseDaoImpl(Dao<T, Long> objectDao) {
    this.objectDao = objectDao;
  }

  @Override
  public int create(T persistent) {
    try {
      // ORMLite returns the number of rows created; -1 below stands for a logged failure, so
      // callers should test for it.
      return objectDao.create(persistent);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "create(Serializable persistent).", ex);
    }
    return -1;
  }

  @Override
  public void update(T persistent) {
    try {
      objectDao.update(persistent);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "update(Serializable persistent).", ex);
    }
  }

  @Override
  public void modify(T persistent) {
    // This cast is outside any try, so a T that is not a BaseObject throws ClassCastException to
    // the caller.
    BaseObject object = (BaseObject) persistent;
    // Existence by id picks the branch: a blank id makes findById return null, so the object is
    // inserted; an id already stored leads to update.
    T persistentSession = this.findById(object.getId());
    if (persistentSession == null) {
      this.create(persistent);
    } else {
      update(persistent);
    }
  }

  @Override
  public void removeAll() {
    try {
      // Loads every row and then deletes that collection; a failure in either step is only logged.
      List<T> persistents = this.findAll();
      this.objectDao.delete(persistents);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "removeAll().", ex);
    }
  }

  @Override
  public int remove(final String id) {
    DeleteBuilder<T, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
    try {
      // The id is matched as a String against the id column, like findById below.
      deleteBuilder.where().eq("id", id);
      final PreparedDelete<T> preparedDelete = deleteBuilder.prepare();
      final int removedRows = this.getObjectDao().delete(preparedDelete);
      Logger.info(this.getClass(), "Records removed: " + removedRows);
      return removedRows;
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "remove(String id)", ex);
    }
    return -1;
  }

  @Override
  public List<T> findAll() {
    try {
      List<T> result = this.objectDao.queryForAll();
      // Normalizes a null query result to an empty list, so null comes back only after an
      // exception and callers must check for it.
      if (result == null) {
        result = new ArrayList<>();
      }
      return result;
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findAll().", ex);
    }
    return null;
  }

  @Override
  public Dao<T, Long> getObjectDao() {
    return this.objectDao;
  }

  @Override
  public long getCount() {
    try {
      return this.objectDao.countOf();
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "getCount().", ex);
    }
    return 0;
  }

  @Override
  public T findById(final String id) {
    // Blank ids return null without touching the database, which is what lets modify treat them as
    // new objects.
    if (StringUtils.isBlank(id)) {
      return null;
    }
    List<T> objects = new ArrayList<>();
    try {
      objects = this.objectDao.queryForEq("id", id);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findById(String id)", ex);
    }
    if (!objects.isEmpty()) {
      return objects.get(0);
    } else {
      return null;
    }
  }
}
