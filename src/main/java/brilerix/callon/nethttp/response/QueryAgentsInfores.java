/*
 * Agent list answer; getAgentList returns the field itself, which is null when it was never
 * filled.
 */
package brilerix.callon.nethttp.response;

import java.util.List;

import brilerix.sdcar.bean.AgentBean;

public class QueryAgentsInfores extends HttpResHeader {
    private List<AgentBean> agentList;// 代理人列表

    public List<AgentBean> getAgentList() {
        return agentList;
    }
}
