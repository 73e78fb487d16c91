/*
 * Repository contract for AgentRole rows. It adds lookups by role id, extension, name and login
 * flag, and removal by role id, to BaseDao.
 */
package com.evbelia.mobiledroid.data.dataprovider.local.dao;

import com.evbelia.mobiledroid.model.callgroup.AgentRole;

import java.util.List;

public interface AgentRoleDao extends BaseDao<AgentRole> {

    AgentRole findByRoleId(String id);

    void deleteByRoleId(String id);

    AgentRole findByExtension(String extension);

    List<AgentRole> findByLoggedInStatus(boolean loggedIn);

    AgentRole findByName(String name);
}
