/*
 * Carries a possibly null list of AgentRole values in an authentication bus event.
 */
package com.evbelia.mobiledroid.mvvm.bus

import com.evbelia.mobiledroid.model.callgroup.AgentRole

class FinishAuthenticationEvent(val serverAgentRoles: List<AgentRole>?)
