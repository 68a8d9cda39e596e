/*
 * Ties DocsTableViewState to a registry of view-state factories, where ExpressionContext.TYPE maps
 * to a supplier creating new ExpressionContext instances.
 */
package t3.utils.docsview;

import java.util.Map;
import java.util.function.Supplier;

import t3.utils.StateRegistration;
import t3.utils.ViewState;

class DocsTableViewStateRegistration extends StateRegistration
{
  protected DocsTableViewStateRegistration() {
    super(DocsTableViewState.class);
  }

  @Override
  protected void registerStates(Map map)
  {
    map.put(ExpressionContext.TYPE, (Supplier<ViewState>) ExpressionContext::new);
  }
}
