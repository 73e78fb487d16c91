/*
 * Carries a possibly null list of AgentRole values as a bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.callgroup.AgentRole

class AgentRoleSelectedEvent(val serverAgentRoles: List<AgentRole>?)
