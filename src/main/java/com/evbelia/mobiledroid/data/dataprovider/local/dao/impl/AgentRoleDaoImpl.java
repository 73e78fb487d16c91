/*
 * Looks up and deletes AgentRole rows through the ORMLite Dao held by BaseDaoImpl, matching on the
 * name, extension, role_id or is_logged_on column. Single-row lookups return null for a blank key,
 * after a failed query, or when nothing matches; otherwise they take the first row of the result
 * list, so duplicate keys are never reported. The list lookup returns an empty list when its query
 * throws. Delete failures are logged rather than rethrown.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao.impl;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.evbelia.mobiledroid.data.dataprovider.local.dao.AgentRoleDao;
import com.evbelia.mobiledroid.model.callgroup.AgentRole;
import com.evbelia.mobiledroid.utils.StringUtils;
import com.evbelia.mobiledroid.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class AgentRoleDaoImpl extends BaseDaoImpl<AgentRole> implements AgentRoleDao {

  public AgentRoleDaoImpl(Dao<AgentRole, Long> objectDao) {
    super(objectDao);
  }

  @Override
  public AgentRole findByName(final String name) {
    if (StringUtils.isBlank(name)) {
      return null;
    }
    // The empty list is the fallback if queryForEq throws, so the isEmpty check below yields null
    // instead of dereferencing a missing result.
    List<AgentRole> roles = new ArrayList<>();
    try {
      roles = this.getObjectDao().queryForEq("name", name);
    } catch (Exception ex) {
      Logger.info(this.getClass(), ex.getMessage());
      Logger.warning(this.getClass().getName(), "findByName(String name)", ex);
    }
    // When several roles share a name, the first row the database returns wins; no ordering is
    // requested.
    if (!roles.isEmpty()) {
      return roles.get(0);
    } else {
      return null;
    }
  }

  @Override
  public AgentRole findByExtension(final String extension) {
    if (StringUtils.isBlank(extension)) {
      return null;
    }
    List<AgentRole> roles = new ArrayList<>();
    try {
      roles = this.getObjectDao().queryForEq("extension", extension);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByExtension(String extension)", ex);
    }
    if (!roles.isEmpty()) {
      return roles.get(0);
    } else {
      return null;
    }
  }

  @Override
  public AgentRole findByRoleId(final String roleId) {
    if (StringUtils.isBlank(roleId)) {
      return null;
    }
    // Same pattern as the name and extension lookups, keyed on the role_id column.
    List<AgentRole> roles = new ArrayList<>();
    try {
      roles = this.getObjectDao().queryForEq("role_id", roleId);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByRoleId(String roleId)", ex);
    }
    if (!roles.isEmpty()) {
      return roles.get(0);
    } else {
      return null;
    }
  }

  @Override
  public List<AgentRole> findByLoggedInStatus(final boolean isLoggedIn) {
    // On failure this empty list is returned, so a caller cannot tell a failed query from no roles
    // in that state.
    List<AgentRole> roles = new ArrayList<>();
    try {
      roles = this.getObjectDao().queryForEq("is_logged_on", isLoggedIn);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "findByLoggedInStatus(boolean isLoggedIn)", ex);
    }
    return roles;
  }

  @Override
  public void deleteByRoleId(final String roleId) {
    // The builder is created before the try, so only failures in building the where clause,
    // preparing or deleting are caught and logged here.
    DeleteBuilder<AgentRole, Long> deleteBuilder = this.getObjectDao().deleteBuilder();
    try {
      deleteBuilder.where().eq("role_id", roleId);
      PreparedDelete<AgentRole> preparedDelete = deleteBuilder.prepare();
      final int removedRows = this.getObjectDao().delete(preparedDelete);
      // Every row whose role_id matches is removed, not just the first; the count is only logged.
      Logger.info(this.getClass(), "Records removed: " + removedRows);
    } catch (Exception ex) {
      Logger.warning(this.getClass().getName(), "deleteByRoleId(String roleId)", ex);
    }
  }
}
