/*
 * Restricts a DocsPanel to one app feature. Each overridden loading, editing, export and dialog
 * action first asks isAppFeatureAvailable, and only then calls the DocsPanel implementation;
 * otherwise it does nothing. A null feature leaves the panel ungated. The feature is fixed at
 * construction and shared by all the checks.
 */
package t3.utils.docsview;

import org.eclipse.swt.widgets.Composite;

import t3.utils.AppFeature;
import t3.utils.FeatureAccess;
import t3.utils.FieldVisitor;
import t3.utils.view.ViewContext;

/**
 * <code>FeatureGatedDocsPanel</code> runs its actions only when the given app feature is available.
 *
 */
public abstract class FeatureGatedDocsPanel extends DocsPanel
{
  /**
   * May be null, which means no feature is required.
   */
  private final AppFeature appFeature;

  protected FeatureGatedDocsPanel(Composite parent, int style, ViewContext context, AppFeature appFeature) {
    super(parent, style, context);
    this.appFeature = appFeature;
  }

  protected FeatureGatedDocsPanel(Composite parent, int style, ViewContext context, FieldVisitor fieldVisitor, AppFeature appFeature) {
    super(parent, style, context, fieldVisitor);
    this.appFeature = appFeature;
  }

  /**
   * Consulted before every gated action; when a feature is set, it defers to
   * FeatureAccess.checkFeature, which also receives the panel's shell.
   */
  protected boolean isAppFeatureAvailable() {
    if (appFeature == null) {
      return true;
    } else {
      return FeatureAccess.checkFeature(getShell(), appFeature);
    }
  }

  /**
   * Uses the same null rule as isAppFeatureAvailable, but asks FeatureAccess.hasFeature without a
   * shell.
   */
  protected boolean hasAppFeature() {
    if (appFeature == null) {
      return true;
    } else {
      return FeatureAccess.hasFeature(appFeature);
    }
  }

//--------------------------------------------------------------------------
// BEGIN Overrides (skip implementing method if app feature not allowed)
//--------------------------------------------------------------------------
  @Override protected int fetchPage(int skip, int limit) {
    // When the feature is missing, callers get 0 instead of the DocsPanel result.
    return isAppFeatureAvailable()? super.fetchPage(skip, limit) : 0;
  }
  /**
   * The void actions below follow one pattern: without the feature the call returns at once, and
   * the DocsPanel behavior is skipped.
   */
  @Override public void loadPage(int skip, int limit) {
    if (isAppFeatureAvailable()) super.loadPage(skip, limit);
  }
  /**
   * Gating updateTree along with loadPage and refresh means none of these entry points rebuilds
   * the tree while the feature is missing.
   */
  @Override protected void updateTree(boolean fullExpand) {
    if (isAppFeatureAvailable()) super.updateTree(fullExpand);
  }
  @Override public void refresh() {
    if (isAppFeatureAvailable()) super.refresh();
  }


  @Override public void insertDocument() {
    if (isAppFeatureAvailable()) super.insertDocument();
  }
  @Override public void refreshDocument() {
    if (isAppFeatureAvailable()) super.refreshDocument();
  }
  @Override public void removeDocument() {
    if (isAppFeatureAvailable()) super.removeDocument();
  }
  @Override public void editValue() {
    if (isAppFeatureAvailable()) super.editValue();
  }
  @Override public void followReference() {
    if (isAppFeatureAvailable()) super.followReference();
  }

  /**
   * The flag passes unchanged to DocsPanel once the check succeeds.
   */
  @Override public void showUpdateDialog(boolean removeInvalid) {
    if (isAppFeatureAvailable()) super.showUpdateDialog(removeInvalid);
  }
  @Override public void showRemoveDialog(boolean removeInvalid) {
    if (isAppFeatureAvailable()) super.showRemoveDialog(removeInvalid);
  }

  /**
   * Either value of wholeCollection goes through the same single check.
   */
  @Override public void exportDocuments(boolean wholeCollection) {
    if (isAppFeatureAvailable()) {
      super.exportDocuments(wholeCollection);
    }
  }
  @Override public void renameField() {
    if (isAppFeatureAvailable()) super.renameField();
  }
  @Override public void addField() {
    if (isAppFeatureAvailable()) super.addField();
  }
  @Override public void duplicateDocument() {
    if (isAppFeatureAvailable()) super.duplicateDocument();
  }
  @Override public void removeField() {
    if (isAppFeatureAvailable()) super.removeField();
  }
  @Override public void removeMultipleDocuments() {
    if (isAppFeatureAvailable()) super.removeMultipleDocuments();
  }
  @Override public void cutDocuments() {
    if (isAppFeatureAvailable()) super.cutDocuments();
  }
  @Override public void copyAllDocuments() {
    if (isAppFeatureAvailable()) super.copyAllDocuments();
  }

  @Override public void viewDocument() {
    if (isAppFeatureAvailable()) super.viewDocument();
  }

  @Override public void editDocument() {
    if (isAppFeatureAvailable()) super.editDocument();
  }

  @Override public void restoreDocument() {
    if (isAppFeatureAvailable()) super.restoreDocument();
  }

  @Override public void pasteDocuments() {
    if (isAppFeatureAvailable()) super.pasteDocuments();
  }
//--------------------------------------------------------------------------
// END Overrides
//--------------------------------------------------------------------------
}
