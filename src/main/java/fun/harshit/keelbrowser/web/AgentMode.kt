/*
 * Two states an agent can be in: running or paused.
 */
package `fun`.harshit.keelbrowser.web

enum class AgentMode { RUNNING, PAUSED }
