package brilerix.callon.activity;

import android.os.Bundle;
import android.view.View;

import brilerix.callon.R;
import brilerix.callon.fragment.AgentListFragment;

/**
 * 代理商: hosts AgentListFragment and loads the list for the int extras "accountStatus" and
 * "agentStatus".
 */
public class AgentActivity extends BaseActivity {
    private AgentListFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent;
    }

    @Override
    protected void initView() {
        setTitle("代理商");
        fragment = new AgentListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fragment has its views from onStart on, so it can load now.
        fragment.refresh(getIntent().getIntExtra("accountStatus", 0), getIntent().getIntExtra("agentStatus", 0));
    }

    @Override
    public void onClick(View v) {
    }
}
