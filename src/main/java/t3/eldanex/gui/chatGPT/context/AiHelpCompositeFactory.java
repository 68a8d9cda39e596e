package t3.eldanex.gui.chatGPT.context;

import java.util.Map;

import t3.utils.state.ComponentState;
import t3.utils.state.StateParams;
import t3.utils.state.StatefulComponent;

/**
 * Saved state that rebuilds an AiHelpComposite. getType names that class.
 */
public class AiHelpCompositeFactory extends ComponentState
{
    public AiHelpCompositeFactory()
    {
        // No arg constructor
    }

    public AiHelpCompositeFactory(Map params)
    {
        super(params);
    }

    @Override
    public int getViewType()
    {
        return 3;
    }

    @Override
    public String getType()
    {
        return "AiHelpComposite";
    }

    /**
     * Create composite for restoring state
     */
    public GlobalAiHelpComposite createComposite(StateParams params)
    {
        return new GlobalAiHelpComposite(this, params);
    }

    /**
     * Return the new instance of the composite for this factory
     */
    @Override
    public StatefulComponent createBinding(StateParams params)
    {
        return createComposite(params);
    }
}
