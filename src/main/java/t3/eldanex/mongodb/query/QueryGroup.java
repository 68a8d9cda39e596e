/*
 * Lays out one logical group of a visual MongoDB query editor as an SWT composite and turns it
 * into query text. A header holds the logical-operator combo, plus root-only Clear, Run and
 * settings controls or child-only move, delete and include controls. An array row is added only
 * for element-match operators. Conditions and nested groups sit in `childContainer` as
 * label/control pairs, and `members` mirrors their order with a `PlaceholderRow` kept last. Drag
 * sources and drop targets route dropped items into `moveItem`. Include state bubbles up through
 * parent groups, and `toQuery` walks `members` recursively. `toState` and the `StateMap`
 * constructor save and rebuild the same tree.
 */
package t3.eldanex.mongodb.query;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.pmw.tinylog.Logger;

import t3.utils.Callbacks;
import t3.utils.Features;
import t3.utils.Platform;
import t3.utils.TextDropListener;
import t3.utils.TriState;
import app.utils.document.DocumentField;
import t3.utils.gui.CheckMenuItem;
import t3.utils.gui.icons.IconType;
import t3.utils.gui.icons.Icons;
import t3.utils.gui.theming.Theme;
import t3.utils.gui.theming.ThemeManager;
import t3.utils.keys.KeyBinding;
import t3.utils.keys.KeyGroups;
import t3.utils.keys.KeyHandlers;
import t3.utils.layout.ConfigRegistry;
import t3.utils.state.Params;
import t3.utils.state.StateDocument;
import t3.utils.state.Stateful;
import t3.utils.widgets.ControlUtils;
import t3.utils.widgets.IncludeButton;
import t3.utils.widgets.LayoutBuilder;
import t3.utils.widgets.LayoutDataBuilder;
import t3.utils.widgets.WidgetFactory;

public final class QueryGroup extends QueryItem implements Stateful
{
 private static final String typeKey = "GroupContainer";
 
 /**
  * Runs the constructor and then `initialize`, so every group made without saved state goes
  * through both steps in that order.
  */
 private static QueryGroup build(Composite parent, QueryGroup parentGroup, LogicalOp glue, QueryCallbacks callbacks,
    IncludeButton rootBtnInclude)
 {
  QueryGroup group = new QueryGroup(parent, parentGroup, glue, callbacks, rootBtnInclude);
  group.initialize();
  return group;
 }

 /**
  * Tries to rebuild the group from saved state through `Stateful.restore` with these named
  * parameters first, and only builds a fresh group when nothing is restored.
  */
 public static QueryGroup create(Composite parent, QueryGroup parentGroup, LogicalOp glue,
    QueryCallbacks callbacks, IncludeButton rootBtnInclude)
 {
  Params params = new Params("parent", parent, "container", parentGroup, "glue", glue, "callbacks", callbacks,
     "rootBtnInclude", rootBtnInclude);
  QueryGroup group = (QueryGroup)Stateful.restore(QueryGroup.class, params);
  if(group == null)
  {
   group = build(parent, parentGroup, glue,callbacks, rootBtnInclude);
  }
  
  return group;
 }
 
 QueryCallbacks callbacks;
 private LogicalOp logicalOp;
 Composite childContainer;
 /**
  * Conditions and nested groups in display order; the placeholder is added by the constructor and
  * inserts go at `size() - 1`, so it stays the last entry that `toQuery` and `clear` rely on.
  */
 List<QueryItem> members = new ArrayList<>();
 /**
  * Item that the children drop target uses as the insertion point when a drop completes, set
  * through `setHighlightItemFor`.
  */
 QueryItem pendingDrop;
 /**
  * Item the dragged item is inserted before; the paint listener draws a blue line above it, and
  * `moveItem` resets it to null.
  */
 QueryItem hoverItem;
 /**
  * Stack of drag participants consumed by `popPending`.
  */
 List<Object> pendingStack = new ArrayList<>();
 /**
  * Item outlined with a dotted rectangle by the paint listener.
  */
 QueryItem highlightItem;

 private PlaceholderRow placeholder;

 final Composite header;

 private final Label headerSpacer;
 Label moveIcon;

 private Composite arrayRow;
 private Label arrayLabel;
 private Combo arrayCombo;
 private ToolBar deleteBar;
 Combo operatorCombo;
 private FieldCompletion fieldCompletion;
 private IncludeButton groupIncludeButton;
 /**
  * Include button supplied from outside for the root; nested groups get null here and use
  * `groupIncludeButton` instead.
  */
 private IncludeButton rootIncludeButton;
 /**
  * True while the operator is an element match; when false, `getArrayName` forces the stored array
  * name back to empty.
  */
 private boolean elemMatchMode = false;
 private String arrayName = "";
 
 MenuItem fieldProposalsItem;
 boolean fieldProposalsEnabled;
 ToolBar settingsBar;
 
 /**
  * Set while `refreshArrays` rewrites the array combo, so its modify listener does not treat the
  * programmatic text reset as a user edit.
  */
 private boolean suppressArrayEvents;
 private String[] fieldSuggestions = new String[0];
 private Button runButton;
 
 private QueryGroup(Composite parent, QueryGroup parentGroup, LogicalOp logicalOp, QueryCallbacks callbacks,
   IncludeButton rootIncludeButton)
 {
  // Only nested groups get a border; the root is the group with no parent.
  super(parent, parentGroup == null ? SWT.NONE : SWT.BORDER, parentGroup);
  this.logicalOp = logicalOp;
  this.callbacks = callbacks;
  this.rootIncludeButton = rootIncludeButton;
  
  setLayout(LayoutBuilder.grid().numColumns(2).equalWidth(false).margins(0, 0, 0, 0).spacing(5, 0).build());
 
  header = new HeaderComposite(this);
  header.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).build());
  // The header has one more column for children because they add the move icon.
  header.setLayout(LayoutBuilder.grid().numColumns(isRoot() ? 5 : 6).equalWidth(false)
     .marginWidth(0, 0).spacing(5, -1).margins(0, 5, 0, 0).build());
  header.setBackground(header.getParent().getBackground());

  DropTarget dropTarget = new DropTarget(header, DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY);
  dropTarget.setTransfer(TextTransfer.getInstance());
  // A drop on the header inserts the dropped item before the first member, so it lands at the top
  // of the group.
  dropTarget.addDropListener(new GroupDropListener(this, qi -> 
  {
   if(members.isEmpty())
   {
    return;
   }
   hoverItem = members.get(0);
   moveItem(qi);
  }));
  
  // Only nested groups can be dragged, using the header, the move icon and the spacer as handles.
  if(!isRoot())
  {
   this.makeDraggable(header);
   
   moveIcon = new Label(header, SWT.NONE);
   moveIcon.setBackground(header.getBackground());
   moveIcon.setImage(Icons.get(IconType.Move));
   moveIcon.setToolTipText("Drag this icon to move this query group");
   moveIcon.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).indent(3, -1).build());
   
   if(!Platform.isLinux())
   {
    moveIcon.addMouseListener(new IconDragListener(this));
   }
   
   makeDraggable(moveIcon);
  }
  
  operatorCombo = (Combo)WidgetFactory.OPERATOR_COMBO.create(header);
  operatorCombo.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).build());
  // The combo lists the operators in `LogicalOp.values()` order, which is what lets the `StateMap`
  // constructor select by `ordinal()` later.
  int index = 0;
  for(LogicalOp l : LogicalOp.values())
  {
   operatorCombo.add(l.toString());
   if(l == logicalOp)
   {
    operatorCombo.select(index);
   }
   index++;
  }
  
  operatorCombo.addSelectionListener(new OperatorSelectListener(this));
  addNamedSpacer(operatorCombo, "logicalOps");
  
  headerSpacer = new Label(header, SWT.NONE);
  headerSpacer.setLayoutData(LayoutDataBuilder.create().alignment(SWT.CENTER, SWT.CENTER).grab(true, false).build());
  
  if(isRoot())
  {
   Button clearButton = new Button(header, SWT.PUSH);
   clearButton.setText("Clear");
   clearButton.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).build());
   clearButton.addSelectionListener(new ClearListener(this, callbacks));
   
   runButton = new Button(header, SWT.PUSH);
   runButton.setText("Run");
   runButton.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER)
      .indent(Platform.isMac() ? 0 : 5, 0).build());
   runButton.addSelectionListener(new RunListener(this, callbacks));
   
   settingsBar = new ToolBar(header, SWT.FLAT | SWT.RIGHT);
   settingsBar.setLayoutData(LayoutDataBuilder.create().alignment(SWT.CENTER, SWT.CENTER)
      .span(1, 1).grab(false, true).build());
   settingsBar.setBackground(header.getBackground());

   ToolItem settingsToggle = new ToolItem(settingsBar, SWT.PUSH);
   settingsToggle.setImage(Icons.get(IconType.CogWheel));
   settingsToggle.setToolTipText("Settings");

   // The popup menu is owned by the shell, so it is disposed explicitly together with this group.
   Menu popupMenu = new Menu(getShell(), SWT.POP_UP);
   addDisposeListener(event -> popupMenu.dispose());
   ControlUtils.attachMenu(header, popupMenu);
   addFieldProposalsItem(popupMenu);

   settingsToggle.addSelectionListener(new SettingsListener(this, popupMenu));
  }
  else
  {
   makeDraggable(headerSpacer);

   deleteBar = (ToolBar)WidgetFactory.DELETE_BAR.create(header);
   deleteBar.setBackground(header.getBackground());
   deleteBar.setLayoutData(LayoutDataBuilder.create().alignment(SWT.RIGHT, SWT.CENTER).indent(5, -1).grab(false, false).build());

   ToolItem deleteButton = new ToolItem(deleteBar, SWT.PUSH);
   deleteButton.setImage(Icons.get(IconType.Delete));
   deleteButton.addSelectionListener(new DeleteListener(this));
   
   groupIncludeButton = new IncludeButton(header);
   groupIncludeButton.setLayoutData(LayoutDataBuilder.create().grab(false, false)
      .alignment(SWT.CENTER, SWT.CENTER).indent(5, 0).build());
   groupIncludeButton.setState(TriState.TRUE);
   groupIncludeButton.setToolTipText("Include this group");
   // Any non-false state counts as included and is pushed down to all members before the include
   // state is recomputed upward.
   groupIncludeButton.addStateListener(triState ->
   {
    setIncluded(triState != TriState.FALSE);
    refreshInclude();
   });
  }

  childContainer = new ChildrenComposite(this);
  childContainer.setBackground(getBackground());

  addPlaceholder();

  makeDraggable(childContainer);
  
  childContainer.addPaintListener(e -> 
  {
   e.gc.setAntialias(SWT.ON);

   if(ControlUtils.isActive(hoverItem) && callbacks.isDropHighlight())
   {
    Rectangle b = hoverItem.getBounds();
    Point start = hoverItem.toDisplay(0, 0);
    Point end = hoverItem.toDisplay(b.width, 0);
    
    Point draw1 = childContainer.toControl(start);
    Point draw2 = childContainer.toControl(end);
    draw1.y -= 4;
    draw2.y -= 4;
   
    e.gc.setLineWidth(2);
    e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
    e.gc.drawLine(draw1.x, draw1.y, draw2.x, draw2.y);
   }

   // The highlight outline starts 3 pixels up and left of the item, clamped at 0, and ends at the
   // item's bottom-right corner.
   if(ControlUtils.isActive(highlightItem))
   {
    Rectangle b = highlightItem.getBounds();
    Point start = highlightItem.toDisplay(0, 0);
    Point end = highlightItem.toDisplay(b.width, b.height);
    
    Point draw1 = childContainer.toControl(start);
    draw1.x = Math.max(0, draw1.x - 3);
    draw1.y = Math.max(0,  draw1.y - 3);
    Point draw2 = childContainer.toControl(end);
       
    e.gc.setLineWidth(1);
    e.gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
    e.gc.setLineStyle(SWT.LINE_DOT);
    e.gc.drawRectangle(draw1.x, draw1.y,  draw2.x - draw1.x, draw2.y - draw1.y);
   }
  });

  DropTarget childDropTarget = new DropTarget(childContainer, DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY);
  childDropTarget.setTransfer(TextTransfer.getInstance());
  // A drop on the child area inserts before `pendingDrop`, the item recorded during the drag.
  childDropTarget.addDropListener(new ChildDropListener(this, qi -> 
  {
   hoverItem = pendingDrop;
   moveItem(qi);
  }));
  
  applyTheme();
 }
  
 private void addFieldProposalsItem(Menu popupMenu)
 {
  fieldProposalsEnabled = ConfigRegistry.getInstance().isFieldProposalsOn();
  fieldProposalsItem = new CheckMenuItem(popupMenu, SWT.CHECK);
  fieldProposalsItem.setText("Enable Field Name Proposals");
  fieldProposalsItem.setSelection(fieldProposalsEnabled);
  fieldProposalsItem.addSelectionListener(new ProposalToggleListener(this));
 }
 
 /**
  * In an element-match group with an array name, suggestions are that array's known fields, or
  * none if the array is unknown. Otherwise they are all field names. `getArrayName` returns empty
  * outside element-match mode, so such groups always get the full list.
  */
 private void refreshFieldSuggestions()
 {
  String arrayName = getArrayName();
  if(!arrayName.isEmpty())
  {
   List<String> arrayFields = callbacks.getArrayFields().get(arrayName);
   if(arrayFields != null)
   {
    this.fieldSuggestions = arrayFields.toArray(new String[0]);
   }
   else
   {
    this.fieldSuggestions = new String[0];
   }
  }
  else
  {
   this.fieldSuggestions = callbacks.getAllFieldNames();
  }
 }
 
 public String[] getFieldSuggestions()
 {
  refreshFieldSuggestions();
  return fieldSuggestions;
 }

 /**
  * Restore path: builds with AND, then applies the saved glue so the array row and element flags
  * are set up. It selects the combo by ordinal and then rebuilds the members.
  */
 QueryGroup(StateMap map, Params p)
 {
  this((Composite)p.get("parent"), 
     (QueryGroup)p.get("container"), LogicalOp.AND, 
     (QueryCallbacks)p.get("callbacks"), 
     (IncludeButton)p.get("rootBtnInclude"));
  applyLogicalOp(map.getGlue());
  operatorCombo.select(logicalOp.ordinal());
  initState();
  readMembers(map);
 }

 /**
  * Unlike `setOperator`, this also relays out, refreshes include state and reloads array items.
  */
 private void applyLogicalOp(LogicalOp newOp)
 {
  LogicalOp oldOp = logicalOp;
  logicalOp = newOp;
  updateArrayRow();
  updateElemMatchMode(oldOp, newOp);
  refreshAll();
  refreshArrays();
 }

 /**
  * Acts only when the operator moves into or out of element-match. The traversal is breadth-first
  * through nested groups but stops at groups that are element matches themselves, since those rows
  * belong to their own array.
  */
 private void updateElemMatchMode(LogicalOp oldOp, LogicalOp newOp)
 {
  if(oldOp.isElemMatch() == newOp.isElemMatch())
  {
   return;
  }

  if(!oldOp.isElemMatch() && newOp.isElemMatch())
  {
   // Entering: empty rows get the element placeholder name and every reached row is flagged as an
   // array element.
   elemMatchMode = true;
   Deque<QueryItem> items = new ArrayDeque<>();
   items.addAll(members);
   while(!items.isEmpty())
   {
    QueryItem i = items.removeFirst();
    if(i instanceof ConditionRow)
    {
     final ConditionRow row = (ConditionRow)i;
     if(row.isEmpty())
     {
      row.setFieldText(ConditionRow.ELEMENT_NAME);
     }
     if(!row.isArrayElement())
     {
      row.markArrayElement();
     }
    }
    else if(i instanceof QueryGroup)
    {
     final QueryGroup group = (QueryGroup)i;
     if(!group.isElemMatch())
     {
      items.addAll(group.members);
     }
    }
   }
  }
  else if(oldOp.isElemMatch() && !newOp.isElemMatch())
  {
   // Leaving: the walk starts at this group, which is no longer an element match, so it descends
   // into its members. Placeholder field names are cleared and array flags are removed.
   elemMatchMode = false;
   Deque<QueryItem> items = new ArrayDeque<>();
   items.add(this);
   while(!items.isEmpty())
   {
    QueryItem i = items.removeFirst();
    if(i instanceof ConditionRow)
    {
     final ConditionRow row = (ConditionRow)i;
     if(row.isPlaceholderName())
     {
      row.setFieldText("");
     }
     if(row.isArrayElement())
     {
      row.clearArrayElement();
     }
    }
    else if(i instanceof QueryGroup)
    {
     final QueryGroup group = (QueryGroup)i;
     if(!group.isElemMatch())		
     {
      items.addAll(group.members);
     }
    }
   }
  }
 }

 /**
  * Includes this group itself, so an element-match group answers true.
  */
 public boolean hasElemMatchAncestor()
 {
  QueryGroup current = this;
  while(current != null)
  {
   if(current.isElemMatch())
   {
    return true;
   }
   current = current.parentGroup;
  }
  return false;
 }

 private boolean isElemMatch()
 {
  return logicalOp.isElemMatch();
 }

 public void setArrayText(String array)
 {
  arrayCombo.setText(array);
 }

 /**
  * Creating the row is idempotent: if an undisposed row exists nothing happens. When the operator
  * is not an element match, an existing row is disposed and its widget references are dropped.
  */
 private void updateArrayRow()
 {
  if(logicalOp.isElemMatch())
  {
   if(!ControlUtils.isDisposed(arrayRow))
   {
    return;
   }
   
   arrayRow = new Composite(header, SWT.NONE);
   arrayRow.setBackground(header.getBackground());
   arrayRow.setLayoutData(LayoutDataBuilder.create()
      .alignment(SWT.FILL, SWT.CENTER).grab(true, false).span(5, 1).build());
   arrayRow.setLayout(LayoutBuilder.grid().numColumns(isRoot() ? 5 : 6).equalWidth(false).marginWidth(0, 5).spacing(5, -1).margins(5, 5, 0, 0).build());

   arrayLabel = new Label(arrayRow, SWT.NONE);
   arrayLabel.setBackground(header.getBackground());
   arrayLabel.setText("Array:");
   arrayLabel.setLayoutData(LayoutDataBuilder.create().alignment(SWT.LEFT, SWT.CENTER).grab(false, false).build());

   arrayCombo = (Combo)WidgetFactory.ARRAY_COMBO.create(arrayRow);
   arrayCombo.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).build());
   
   // hook up modify listeners for the array name combo box
   suppressArrayEvents = false;
   // `changed` is computed before `arrayName` is overwritten; members reload their arrays only
   // when the name really differs. Example: retyping the same text notifies the callbacks but
   // skips the member refresh.
   arrayCombo.addModifyListener(e -> 
   {
    if(suppressArrayEvents)
    {
     return;
    }
    boolean changed = !Objects.equals(arrayCombo.getText(), this.arrayName);
    arrayName = arrayCombo.getText();
    callbacks.notifyChanged();
    refreshFieldSuggestions();
    if(changed)
    {
     for(QueryItem i : members) 
     {
      i.refreshArrays();
     }
    }
   });

   KeyBinding kb = new KeyBinding();
   kb.with(KeyGroups.navigation()).onMatch(callbacks::onFieldKey);
   arrayCombo.addKeyListener(KeyHandlers.create(kb));
   arrayCombo.setItems(callbacks.getFieldItems());
   fieldCompletion = new FieldCompletion(arrayCombo, callbacks.getFieldItems());
   
   DropTarget dropTarget = new DropTarget(arrayCombo, DND.DROP_DEFAULT | DND.DROP_MOVE | DND.DROP_COPY);
   dropTarget.setTransfer(TextTransfer.getInstance());
   // Only the path of the first dropped document field is used.
   dropTarget.addDropListener(new TextDropListener(arrayCombo, fields -> 
   {
    if(!fields.isEmpty())
    {
     arrayCombo.setText(((DocumentField)fields.get(0)).getPath());
    }
   }));
   
   getDisplay().asyncExec(() -> arrayCombo.setFocus());
   arrayRow.moveAbove(header);
   
   refreshAll();
  }
  else
  {
   if(arrayRow != null)
   {
    arrayRow.dispose();
    arrayRow = null;
    fieldCompletion = null;
    arrayLabel = null;
    arrayCombo = null;
    
    elemMatchMode = false;

    refreshAll();
   }
  }
 }

 /**
  * Moves `item` in front of `hoverItem`, taking it from another group if needed. The finally block
  * clears all drag state and redraws even after an early return or an error.
  */
 public void moveItem(QueryItem item)
 {
  try
  {
   if(item == null || hoverItem == null || item == hoverItem)
   {
    return;
   }

   if(item == this)
   {
    return;
   }

   // Skips the move when `hasAncestor` reports `item`, which covers dropping a group into one of
   // its own descendants.
   if(hasAncestor(item))
   {
    return;
   }

   Label label = item.getLabel();
   if(label == null)
   {
    return;
   }

   // Cross-group move: the old label is disposed and a new one is made here. The item is
   // reparented and appended, the old group's labels and include state are refreshed, and the
   // append is undone just below.
   if(item.getGroup() != this)
   {
    label.dispose();
    QueryGroup parent = item.getGroup();
    parent.members.remove(item);

    label = new Label(childContainer, SWT.NONE);
    layoutLabel(label);
    item.setLabel(label);
    item.setParent(childContainer);
    item.parentGroup = this;
    members.add(item);
    parent.highlightItem = null;
    parent.updateIncludeState();
    parent.refreshLabels();
    parent.layout(true, true);
    parent.redrawAll();
   }

   // Example: members [A, B, P] and B dropped on A. Removing B gives [A, P], A is at index 0, and
   // the insert gives [B, A, P].
   members.remove(item);
   int index = members.indexOf(hoverItem);
   members.add(index, item);

   // The placeholder has no label of its own, so the label is placed directly above it.
   if(hoverItem instanceof PlaceholderRow)
   {
    label.moveAbove(hoverItem);
   }
   else
   {
    label.moveAbove(hoverItem.getLabel());
   }
   // Keeping each item right below its label preserves the label/item pairs of the two-column
   // grid.
   item.moveBelow(label);
   refreshAll();
  }
  catch(Exception ex)
  {
   Logger.error(ex);
  }
  finally
  {
   highlightItem = null;
   hoverItem = null;
   pendingDrop = null;
   redrawAll();
  }
 }

 /**
  * The first member gets the operator's first label and the rest get the combination label.
  */
 private void refreshLabels()
 {
  for(int i = 0; i < members.size(); i++)
  {
   Label label = members.get(i).getLabel();
   if(label != null)
   {
    label.setText(i == 0 ? logicalOp.getFirstLabel() : logicalOp.getCombinationLabel());
   }
  }
 }

 public boolean isRoot()
 {
  return parentGroup == null;
 }

 public void redrawAll()
 {
  header.redraw();
  childContainer.redraw();
 }

 /**
  * Considers only members that are not excluded. A nested group's field name is its operator's
  * internal name, so two nested AND groups also count as duplicates.
  */
 private boolean hasDuplicateFields()
 {
  Set<String> fieldSet = new HashSet<>();
  for(QueryItem i : members)
  {
   final String field = i.getFieldName();
   if(field != null && i.getIncludeState() != TriState.FALSE)
   {
    if(fieldSet.contains(field))
    {
     return true;
    }
    fieldSet.add(field);
   }
  }
  return false;
 }

 /**
  * The root uses the button it was given; nested groups use their own header button.
  */
 private IncludeButton getIncludeButton()
 {
  return rootIncludeButton != null ? rootIncludeButton : groupIncludeButton;
 }

 /**
  * Reapplies label widths recursively, for example after the indent from the callbacks changes.
  */
 void relayoutAll()
 {
  for(QueryItem item : members)
  {
   Label label = item.getLabel();
   if(label != null)
   {
    layoutLabel(label);
   }
   if(item instanceof QueryGroup)
   {
    ((QueryGroup)item).relayoutAll();
   }
  }
  if(!ControlUtils.isDisposed(childContainer))
  {
   childContainer.layout(true, true);
  }
 }

 protected void layoutLabel(Label label)
 {
  label.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).widthHint(callbacks.getIndent(), -1).build());
 }

 /**
  * Inserts a copy of `copy` right after it. Fields come from all field names rather than
  * array-aware suggestions. Example: [A, B, P] copying B finds index 1 and inserts at 2, giving
  * [A, B, new, P]. If `copy` is not found, the index is clamped to `size() - 1`, which keeps the
  * placeholder last.
  */
 public void appendCondition(ConditionRow copy)
 {
  Label label = new Label(childContainer, SWT.NONE);
  layoutLabel(label);

  final ConditionRow row = ConditionRow.create(childContainer, QueryGroup.this);
  row.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).build());
  row.setLabel(label);
  row.setState(copy.getState());
  row.setFieldText(copy.getFieldText());
  row.setValueText(copy.getValueText());
  
  for(String field : callbacks.getAllFieldNames())
  {
   row.addFieldOption(field);
  }
  row.resetFields();

  int index;
  for(index = 0; index < members.size(); index++)
  {
   if(members.get(index) == copy)
   {
    index++;
    break;
   }
  }
  if(index >= members.size())
  {
   index = members.size() - 1;
  }

  members.add(index, row);
  label.moveBelow(copy);
  label.setBackground(getBackground());
  row.moveBelow(label);
  // Focus is deferred so it runs after the new row is laid out.
  getDisplay().asyncExec(row::focusField);
  
  refreshAll();
 }

 public void addDefaultCondition()
 {
  addConditionForField(null);
 }
 
 protected void addConditionForField(DocumentField field)
 {
  addCondition(new QueryCondition(field, Operator.EQUALS), true);
  layout(true, true);
  updateIncludeState();
  callbacks.notifyChanged();
  callbacks.notifyLayout();
 }

 public ConditionRow addCondition(QueryCondition newCond, boolean setFocus)
 {
  return addConditionRow(newCond, setFocus, true);
 }

 /**
  * Returns null when the visual query builder feature is not allowed for this shell. With
  * `applyAll` false the caller is responsible for `refreshAll`, which lets batch callers skip
  * repeated layouts.
  */
 public ConditionRow addConditionRow(QueryCondition newCond, boolean setFocus, boolean applyAll)
 {
  if(!Callbacks.isAllowed(getShell(), Features.VISUAL_QUERY_BUILDER))
  {
   return null;
  }

  Label label = new Label(childContainer, SWT.NONE);

  final ConditionRow row = createCondition(newCond);
  for(String field : getFieldSuggestions())
  {
   row.addFieldOption(field);
  }

  appendCondition(label, row);
  
  if(setFocus)
  {
   // With no condition the row is marked as a placeholder instead of being focused.
   if(newCond == null)
   {
    row.markPlaceholder();
   }
   else
   {
    row.focusField();
   }
  }

  if(applyAll)
  {
   refreshAll();
  }
  
  return row;
 }
 
 protected ConditionRow createCondition(QueryCondition newCond)
 {
  return ConditionRow.create(childContainer, QueryGroup.this, newCond);
 }

 /**
  * Adds a row without focus or refresh. It returns quietly when the feature is unavailable, and
  * sets the value only when the row's editor is a `ValueEditor`.
  */
 public void setConditionValue(QueryCondition condition, String value, boolean negated, boolean caseSensitive)
 {
  ConditionRow row = this.addConditionRow(condition, false, false);
  if(row == null)
  {
   return;
  }
  row.resetFields();
  
  if(row.valueEditor instanceof ValueEditor)
  {
   ValueEditor editor = (ValueEditor)row.valueEditor;
   editor.setValue(value);
   editor.setNegated(negated);
   editor.setCaseSensitive(caseSensitive);
  }
 }

 private void appendCondition(Label label, ConditionRow row)
 {
  layoutLabel(label);

  row.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).build());
  row.setLabel(label);

  // Inserted before the placeholder, with the label placed above the placeholder widget and the
  // row below the label.
  members.add(members.size() - 1, row);
  label.moveAbove(placeholder);
  label.setBackground(getBackground());
  row.moveBelow(label);
  refreshLabels();
 }

 /**
  * Order: labels first, then layout and layout notification, then include state, which also
  * notifies change listeners.
  */
 public void refreshAll()
 {
  refreshLabels();
  layout(true, true);
  callbacks.notifyLayout();
  refreshInclude();
 }

 public void refreshInclude()
 {
  updateIncludeState();
  callbacks.notifyChanged();
  notifyStateChanged();
 }

 /**
  * Has a side effect: outside element-match mode it also resets the stored name to empty.
  */
 public String getArrayName()
 {
  if(!elemMatchMode)
  {
   arrayName = "";
  }
  
  return arrayName;
 }

 private void addPlaceholder()
 {
  placeholder = new PlaceholderRow(childContainer, this);
  placeholder.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).span(2, 1).build());
  members.add(placeholder);
 }

 /**
  * Releases the item before removing it from `members`, then detaches its label before disposing
  * the widget.
  */
 public void removeMember(QueryItem item)
 {
  item.release();
  members.remove(item);
  item.detachLabel();
  item.dispose();
 }

 public QueryGroup addGroup(LogicalOp glue)
 {
  if(!Callbacks.isAllowed(getShell(), Features.VISUAL_QUERY_BUILDER))
  {
   return null;
  }

  // The new group gets a null root include button, so it uses its own button.
  final QueryGroup child = appendGroup(new Label(childContainer, SWT.NONE), createGroup(glue));
  refreshAll();
  return child;
 }

 private QueryGroup createGroup(LogicalOp glue)
 {
  return build(childContainer, QueryGroup.this, glue, callbacks, null);
 }
 
 private QueryGroup appendGroup(Label label, QueryGroup child)
 {
  layoutLabel(label);

  child.setLayoutData(LayoutDataBuilder.create().alignment(SWT.FILL, SWT.CENTER).grab(true, false).build());
  child.setLabel(label);

  members.add(members.size() - 1, child);
  label.moveAbove(placeholder);
  // The label background is copied only on Windows or on a dark Linux theme.
  if(Platform.isWindows()
     || (Platform.isLinux() && ThemeManager.INSTANCE.isDark()))
  {
   label.setBackground(getBackground());
  }
  child.moveBelow(label);
  // Construction alone never builds the array row, so a child created with an element-match glue
  // needs this call.
  child.updateArrayRow();

  layout(true, true);
  callbacks.notifyChanged();
  callbacks.notifyLayout();
  
  return child;
 }

 private void makeDraggable(Control c)
 {
  DragSource ds = new DragSource(c, DND.DROP_NONE);
  ds.setTransfer(TextTransfer.getInstance());
  ds.addDragListener(new GroupDragListener(this, () -> this));
 }

 /**
  * Returns true when the stack is empty or `item` is on top, and pops it in the second case.
  * Otherwise it removes the first occurrence of `item` from the stack and returns false. Example:
  * stack [a, b] with `item` a gives [b] and false.
  */
 boolean popPending(Object item)
 {
  if(pendingStack.isEmpty())
  {
   return true;
  }
  if(pendingStack.get(pendingStack.size() - 1) == item)
  {
   pendingStack.remove(pendingStack.size() - 1);
   return true;
  }
  pendingStack.remove(item);
  return false;
 }

 /**
  * Removes members from the front until only the placeholder is left, then resets to AND and
  * selects the first combo entry.
  */
 void clear()
 {
  while(members.size() > 1)
  {
   removeMember(members.get(0));
  }
  applyLogicalOp(LogicalOp.AND);
  if(!ControlUtils.isDisposed(operatorCombo))
  {
   operatorCombo.select(0);
  }
 }

 /**
  * Changes the operator without refreshAll or refreshArrays, and selects the combo entry by
  * matching text rather than ordinal.
  */
 public void setOperator(LogicalOp op)
 {
  LogicalOp oldOp = logicalOp;
  logicalOp = op;
  updateArrayRow();
  updateElemMatchMode(oldOp, logicalOp);
  
  if(ControlUtils.isDisposed(operatorCombo))
  {
   return;
  }
  
  String[] items = operatorCombo.getItems();
  for(int i = 0; i < items.length; i++)
  {
   if(logicalOp.toString().equals(items[i]))
   {
    operatorCombo.select(i);
    break;
   }
  }
 }

 /**
  * Counts ancestors; the root has depth 0.
  */
 private int getDepth()
 {
  int depth = 0;
  QueryGroup parent = parentGroup;
  while(parent != null)
  {
   depth++;
   parent = parent.parentGroup;
  }
  return depth;
 }

 @Override
 protected void applyTheme()
 {
  super.applyTheme();

  // Uses the theme's primary background when theming is on, otherwise system white.
  Color primaryBackground = ThemeManager.INSTANCE.isThemed() ? 
     Theme.get("primary-background") :
     getDisplay().getSystemColor(SWT.COLOR_WHITE);
  setBackground(primaryBackground);

  if(this.settingsBar != null)
  {
   settingsBar.setBackground(primaryBackground);
  }
  header.setBackground(header.getParent().getBackground());
  if(moveIcon != null)
  {
   moveIcon.setBackground(header.getBackground());
  }
  if(deleteBar != null)
  {
   deleteBar.setBackground(header.getBackground());
  }
  if(!ControlUtils.isDisposed(arrayRow))
  {
   arrayRow.setBackground(getBackground());
  }
  if(!ControlUtils.isDisposed(arrayLabel))
  {
   arrayLabel.setBackground(getBackground());
  }
  if(!ControlUtils.isDisposed(groupIncludeButton))
  {
   groupIncludeButton.setBackground(getBackground());
  }

  headerSpacer.setBackground(header.getBackground());
  childContainer.setBackground(getBackground());

  if(!ControlUtils.isDisposed(placeholder))
  {
   placeholder.applyTheme();
  }
 }

 @Override
 public void refreshArrays()
 {
  if(!ControlUtils.isDisposed(arrayCombo))
  {
   // Events are suppressed so that restoring the saved text after `setItems` does not fire the
   // modify listener. The finally block turns them back on even if a call fails.
   suppressArrayEvents = true;
   try
   {
    String text = arrayCombo.getText();
    arrayCombo.setItems(callbacks.getFieldItems());
    arrayCombo.setText(text);
    // Completion is rebuilt only if one already exists, so it picks up the fresh field items.
    if(fieldCompletion != null)
    {
     fieldCompletion.dispose();
     fieldCompletion = new FieldCompletion(arrayCombo, callbacks.getFieldItems());
    }
   }
   finally
   {
    suppressArrayEvents = false;
   }
  }
  
  for(QueryItem i : members)
  {
   i.refreshArrays();
  }
 }

 public Boolean isFieldProposalsOn()
 {
  return fieldProposalsEnabled;
 }

 /**
  * Only the root can be empty, meaning it holds nothing but the placeholder; nested groups always
  * report non-empty.
  */
 @Override
 public boolean isEmpty()
 {
  if(isRoot())
  {
   return members.size() <= 1;
  }
  else
  {
   return false;
  }
 }

 @Override
 void clearState()
 {
  for(QueryItem i : members)
  {
   i.clearState();
  }
 }

 @Override
 QueryGroup getRootGroup()
 {
  return isRoot() ? this : super.getRootGroup();
 }

 @Override
 public TriState getIncludeState()
 {
  // Reports FALSE when `ControlUtils` finds the button disposed.
  IncludeButton btn = getIncludeButton();
  if(!ControlUtils.isDisposed(btn))
  {
   return btn.getState();
  }
  else
  {
   return TriState.FALSE;
  }
 }

 @Override
 public void setIncluded(boolean included)
 {
  // Updates the button and the enabled state of the combos, then pushes the same value to every
  // member, including the placeholder.
  IncludeButton btn = getIncludeButton();
  if(!ControlUtils.isDisposed(btn))
  {
   btn.setState(included ? TriState.TRUE : TriState.FALSE);
   updateEnabledState();
  }
  
  for(QueryItem i : members)
  {
   i.setIncluded(included);
  }
 }

 /**
  * Folds the members' states with `TriState.and`, starting from null and skipping the placeholder.
  * With no real members the button stays unchanged. The recursion to the parent carries the result
  * up to the root.
  */
 public void updateIncludeState()
 {
  TriState calculated = null;
  for(QueryItem i : members)
  {
   if(i instanceof PlaceholderRow)
   {
    continue;
   }
   calculated = TriState.and(i.getIncludeState(), calculated);
  }

  IncludeButton btn = getIncludeButton();
  if(calculated != null && !ControlUtils.isDisposed(btn))
  {
   btn.setState(calculated);
   updateEnabledState();
  }

  if(!ControlUtils.isDisposed(parentGroup))
  {
   parentGroup.updateIncludeState();
  }
 }
 
 private void updateEnabledState()
 {
  boolean enabled = getIncludeState() != TriState.FALSE;
  if(!ControlUtils.isDisposed(arrayCombo))
  {
   arrayCombo.setEnabled(enabled);
  }
  if(!ControlUtils.isDisposed(operatorCombo))
  {
   operatorCombo.setEnabled(enabled);
  }
 }

 @Override
 public String toQuery()
 {
  // Disposed groups yield nothing, an empty root yields {}, and an excluded group yields {} at the
  // root or nothing when nested. Skipped members are those that are empty or excluded.
  if(isDisposed())
  {
   return "";
  }

  if(isEmpty())
  {
   return "{}";
  }

  if(getIncludeState() == TriState.FALSE)
  {
   return isRoot() ? "{}" : "";
  }

  final StringBuilder buff = new StringBuilder();

  if(isRoot())
  {
   buff.append("{ ");
  }

  // the last member is always the placeholder row and is skipped
  if(logicalOp == LogicalOp.AND)
  {
   boolean first = true;
   // A flat object is only valid at the root without repeated keys. Two conditions on the same
   // field would need the same key twice, so those cases fall back to an explicit $and. Example:
   // rows `x: 1` and `y: 2` give `{ x: 1, y: 2 }`.
   if(isRoot() && !hasDuplicateFields())
   {
    for(int i = 0; i < members.size() - 1; i++)
    {
     if(members.get(i).isEmpty() || members.get(i).getIncludeState() == TriState.FALSE)
     {
      continue;
     }

     if(!first)
     {
      buff.append(", ");
     }
     buff.append(members.get(i).toQuery());
     first = false;
    }
   }
   else
   {
    // Each member's key fragment is wrapped in braces to form an array element, for example `$and:
    // [ { x: 1 }, { y: 2 } ]`.
    buff.append("$and: [ ");
    for(int i = 0; i < members.size() - 1; i++)
    {
     if(members.get(i).isEmpty() || members.get(i).getIncludeState() == TriState.FALSE)
     {
      continue;
     }

     if(!first)
     {
      buff.append(", ");
     }

     buff.append("{ ");
     buff.append(members.get(i).toQuery());		
     buff.append(" }");
     first = false;		
    }
    buff.append(" ]");	
   }
  }
  else if(logicalOp == LogicalOp.OR)
  {
   boolean first = true;
   buff.append("$or: [ ");
   for(int i = 0; i < members.size() - 1; i++)
   {
    if(members.get(i).isEmpty() || members.get(i).getIncludeState() == TriState.FALSE)
    {
     continue;
    }

    if(!first)
    {
     buff.append(", ");
    }
    
    buff.append("{ ");
    buff.append(members.get(i).toQuery());		
    buff.append(" }");
    first = false;		
   }
   buff.append(" ]");	
  }
  else if(logicalOp == LogicalOp.NOR)
  {
   boolean first = true;
   buff.append("$nor: [ ");
   for(int i = 0; i < members.size() - 1; i++)
   {
    if(members.get(i).isEmpty() || members.get(i).getIncludeState() == TriState.FALSE)
    {
     continue;
    }

    if(!first)
    {
     buff.append(", ");
    }

    buff.append("{ ");
    buff.append(members.get(i).toQuery());		
    buff.append(" }");
    first = false;		
   }
   buff.append(" ]");	
  }
  else if(logicalOp == LogicalOp.ELEM_MATCH)
  {
   boolean first = true;
   // The array field name comes from the combo and is quoted as a key; members are joined inside
   // one $elemMatch object without their own braces.
   buff.append(JsonUtil.quoteKey(arrayCombo.getText()));
   buff.append(": { $elemMatch: {");
   for(int i = 0; i < members.size() - 1; i++)
   {
    if(members.get(i).isEmpty() || members.get(i).getIncludeState() == TriState.FALSE)
    {
     continue;
    }

    if(!first)
    {
     buff.append(", ");
    }

    buff.append(members.get(i).toQuery());		
    first = false;
   }
   buff.append(" } }");
  }
  else if(logicalOp == LogicalOp.NOT_ELEM_MATCH)
  {
   boolean first = true;
   buff.append(JsonUtil.quoteKey(arrayCombo.getText()));
   buff.append(": { $not: { $elemMatch: {");
   for(int i = 0; i < members.size() - 1; i++)
   {
    if(members.get(i).isEmpty() || members.get(i).getIncludeState() == TriState.FALSE)
    {
     continue;
    }

    if(!first)
    {
     buff.append(", ");
    }

    buff.append(members.get(i).toQuery());		
    first = false;
   }
   buff.append(" } } }");
  }

  if(isRoot())
  {
   buff.append(" }");
  }

  return buff.toString();
 }

 @Override
 public String getFieldName()
 {
  // A group reports its operator's internal name as its field name, which is how it takes part in
  // duplicate detection.
  return logicalOp != null ? logicalOp.getInternalName() : null;
 }

 public QueryCallbacks getCallbacks()
 {
  return callbacks;
 }

 /**
  * Records the drop target that the children drop listener later uses as `hoverItem`.
  */
 public void setHighlightItemFor(QueryItem item)
 {
  pendingDrop = item;
 }

 public QueryItem getHoverItem()
 {
  return hoverItem;
 }

 public void setHoverItem(QueryItem hoverItem)
 {
  this.hoverItem = hoverItem;
 }

 public void pushPending(Object item)
 {
  pendingStack.add(item);
 }

 public void clearPending()
 {
  pendingStack.clear();
 }

 public void setHighlightItem(QueryItem highlightItem)
 {
  this.highlightItem = highlightItem;
 }

 /**
  * Only the root creates the Run button.
  */
 public void updateRunButton()
 {
  runButton.setEnabled(!isInvalid());
 }

 /**
  * A group is invalid as soon as any member is, checked recursively through nested groups.
  */
 @Override
 protected boolean isInvalid()
 {
  for(QueryItem i : members)
  {
   if(i.isInvalid())
   {
    return true;
   }
  }
  return false;
 }

 public List getMembers()
 {
  return members;
 }

 public static String getSubordinateStateKey()
 {
  return "query";
 }

 /**
  * Writes the glue, then the members, then the extras.
  */
 public final StateMap toState()
 {
  StateMap map = new StateMap();
  writeGlue(map);
  writeMembers(map);
  writeExtras(map);
  return map;
 }

 private void writeGlue(StateMap map)
 {
  map.put("glue", logicalOp.getInternalName());
 }

 /**
  * Only condition rows and groups are saved; the placeholder and any other items are skipped. The
  * order of `members` is kept.
  */
 private void writeMembers(StateMap map)
 {
  List<Map> maps = new ArrayList<>();
  for(QueryItem item : members)
  {
   final Map data;
   if(item instanceof ConditionRow)
   {
    data = ((ConditionRow)item).toMap(map);
   }
   else if(item instanceof QueryGroup)
   {
    data = ((QueryGroup)item).toMap(map);
   }
   else
   {
    continue;
   }
   maps.add(data);
  }
  map.put("members", maps);
 }
 
 /**
  * Each saved entry is restored with this group's child container as parent, AND as the default
  * glue and no root include button. Entries are appended before the placeholder in saved order,
  * and the group is refreshed once at the end.
  */
 private void readMembers(StateMap map)
 {
  Params params = new Params("parent", childContainer, "container", QueryGroup.this, "glue", LogicalOp.AND,
     "callbacks", callbacks, "rootBtnInclude", null);
  
  ((List<Map>)map.get("members")).forEach(data ->
  {
   Label label = new Label(childContainer, SWT.NONE);
   Stateful item = Stateful.restore(Stateful.class, data, params);
   if(item instanceof ConditionRow)
   {
    appendCondition(label, (ConditionRow)item);
   }
   else if(item instanceof QueryGroup)
   {
    appendGroup(label, (QueryGroup)item);
   }
  });
  refreshAll();
 }
 
 @Override
 public StateDocument toStateDocument()
 {
  return toState();
 }
}
