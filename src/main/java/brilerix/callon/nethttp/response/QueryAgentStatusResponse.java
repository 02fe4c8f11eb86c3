/*
 * Holds a list of AgentStatus entries. The field starts null, so getAgentList returns null until
 * setAgentList runs.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.callon.bean.AgentStatus;

public class QueryAgentStatusResponse extends HttpResHeader {
    private List<AgentStatus> agentList;

    public List<AgentStatus> getAgentList() {
        return agentList;
    }

    public void setAgentList(List<AgentStatus> agentList) {
        this.agentList = agentList;
    }
}
