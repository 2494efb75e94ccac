package oracle.javatools.editor;

import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Highlighter;
import javax.swing.text.Keymap;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoableEdit;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.clipboard.ClipboardStack;
import oracle.javatools.editor.highlight.HighlightLayer;
import oracle.javatools.editor.highlight.HighlightRegistry;
import oracle.javatools.editor.keys.KeyHandlerFactory;
import oracle.javatools.editor.keys.MultiKeyHandler;
import oracle.javatools.editor.language.BuiltInStyles;
import oracle.javatools.editor.language.StyleRegistry;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.javatools.editor.resource.BundleHelper;
import oracle.javatools.editor.underline.UnderlineRegistry;

/**
 * <p>An extended EditorPane class, allowing addtional customization and extension.</p>
 *
 * @see BasicDocument
 */
public class BasicEditorPane extends JEditorPane implements PropertyChangeListener, 
                                                              Autoscroll,
                                                              ActionInvoker{
  
  private static Boolean DEBUG_4569221 = null;

  /**
   * <p>Debugging listener installed on the caret when caret debugging is enabled.
   * It prints every caret move and dumps a stack trace whenever the caret lands
   * at the start of a line.</p>
   */
  private ChangeListener DEBUG_4569221_LISTENER;

  // Hash table for keeping properties. Created on demand to whittle down class
  // size. Access through methods for synchronization
  private HashMap properties;
  
  // the main keyboard handler
  private MultiKeyHandler handler;

  private ArrayList layerList;

  // all plugins are held here
  private ArrayList pluginList;

  // the popup manager associated with this component
  private PopupManager popupManager;

  // the tooltip provider associated with this component
  private ToolTipProvider tooltipProvider;

  // the feedback manager associated with this component
  private FeedbackManager feedbackManager;

  // the list of registered typed listeners
  private ArrayList typedListeners;

  // the list of registered action hook invokers.
  private ArrayList hookInvokers;

  // the list of registered action post invokers.
  private ArrayList postInvokers;

  // denotes whether this editor is protected from edits.
  private boolean isProtected;

  // denotes whether the editEditable property is true or false.
  private boolean isEditable;

  // denotes whether the document has been flagged as read-only.
  private boolean isReadOnly;

  private int beginEditCount;

  private int beginNavigationCount;

  private DocEdit editInProgress;

  private NavEdit navInProgress;

  private boolean undoInProgress;

  private UndoHelper undoHelper;

  /**
   * Navigation undo is only active when this global editor property is set
   * to a value other than Boolean.FALSE.
   */
  private static final String UNDO_NAVIGATION = "undo-navigation";

  private WeakReference reference;

  private static final EditDescriptor cutDescriptor;

  private static final EditDescriptor pasteDescriptor;

  private static final EditDescriptor replaceDescriptor;

  private static final EditDescriptor navigateDescriptor;

  /**
   * Merge key of the navigation EditDescriptor; a NavEdit will be merged into
   * the previous NavEdit if their EditDescriptors can be merged.
   */
  private static final String MERGE_NAVIGATION = "merge-navigation";

  /**
   * A DocEdit will be merged into the previous DocEdit if their
   * EditDescriptors can be merged.
   * This global property holds the maximum merge count; it defaults to 1.
   */
  private static final String EDIT_MERGE_COUNT = "edit-merge-count";

  /**
   * This global property holds the maximum merge count for NavEdits;
   * it defaults to 1.
   */
  private static final String NAVIGATION_MERGE_COUNT = "navigation-merge-count";

  private void initFields() {
    DEBUG_4569221_LISTENER=new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        Object source=e.getSource();
        if (source instanceof Caret){
          Caret caret = (Caret) source;
          int dot   = caret.getDot();
          int line  = getLineFromOffset(dot);
          // dot is the offset of the current position of the caret.
          // start is the offset of the beginning of the line at which
          //  the caret/dot is located.
          int start = getLineStartOffset(line);
          System.err.println("# "+dot+"="+(line+1)+":"+(dot-start+1));
          // The trace is dumped whenever the caret is at the start of any line, not only at offset
          // 0.
          if (start==dot) {
            Exception exception=new Exception();
            System.err.println("----------------------------------------------------------------------------------------------------");
            System.err.println("The caret moved to position 0. ");
            System.err.println("If that was not supposed to happen, please report this stack in bug 4569221");
            System.err.println("  http://bugtracker.example/pls/bug/webbug_edit.edit_info_top?rptno=4569221");
            exception.printStackTrace(System.err);
          }// end of intercepting a move to the start of a line
        } // end of checking that the source of the event was a valid Caret instance
      }// end of stateChanged() method
    };// end of instantiating DEBUG_4569221_LISTENER
    // Edits hold the pane only through this weak reference. dispose() clears it, so pending undo
    // edits stop being undoable.
    reference = new WeakReference(this);
  }

  /**
   * Enables the caret debugging listener for carets set from now on.
   */
  public static void setDebug_4569221() {
    DEBUG_4569221=Boolean.TRUE;
  }

  /**
   * Creates a new instance of BasicEditorPane.
   */
  public BasicEditorPane(){
    initFields();
    // Colors and font are taken from properties before any document-specific setup.
    updateColors();
    updateFont();
    popupManager = null;
    tooltipProvider = null;
    feedbackManager = null;
    isProtected = false;
    isReadOnly = false;
    // This reads the JTextComponent flag before any of the three flags have changed it, so the
    // pane starts as editable as the superclass default.
    isEditable = isEditable();
    beginEditCount = 0;
    beginNavigationCount = 0;
    editInProgress = null;
    navInProgress = null;
    undoInProgress = false;
    undoHelper = new UndoHelper();
    addFocusListener(undoHelper);
    layerList = new ArrayList();
    typedListeners = new ArrayList();
    hookInvokers = new ArrayList();
    postInvokers = new ArrayList();
    // The default document must be a BasicDocument. The pane listens to it so that read-only and
    // font changes reach it.
    BasicDocument document = (BasicDocument) getDocument();
    document.addPropertyChangeListener(this);
    installKeyboardSupport();
    pluginList = new ArrayList();
    installBuiltInPlugins();
    
  }

  public void setLanguageSupport(String fileNameOrLanguageID) {
    BasicDocument document = (BasicDocument) getDocument();
    document.setLanguageSupport(fileNameOrLanguageID);
  }

  /**
   * <p>Begin a document modification.  This call should be paired
   * on an endEdit() to complete the edit.</p>
   */
  public void beginEdit(EditDescriptor editDescriptor) {
    // Nested beginEdit() calls are counted. Only the outermost call opens the text buffer edit and
    // records the start caret.
    beginEditCount++;
    if (beginEditCount == 1) {
      // A navigation still open here is only reported. The edit goes ahead anyway.
      if (beginNavigationCount > 0) {
        System.err.println("Navigation count: " + beginNavigationCount);
      }
      if (editInProgress != null) {
        throw new IllegalStateException("Unexpected beginEdit()");
      }
      BasicDocument document = (BasicDocument) getDocument();
      TextBuffer textBuffer = document.getTextBuffer();
      textBuffer.beginEdit();
      editInProgress = new DocEdit();
      editInProgress.recordCaretStart(this,editDescriptor);
    }
  }

  /**
   * <p>End a document modification.  This call is paired on a
   * beginEdit() to complete an edit.</p>
   * 
   * @param mergeIntoPrevious if true, the edit result will be combined
   *   with result in the edit transaction stack.
   */
  public void endEdit(boolean mergeIntoPrevious) {
    if (beginEditCount == 0) {
      throw new IllegalStateException("Unmatched endEdit");
    }
    beginEditCount--;
    // Only the outermost endEdit() closes the buffer edit and fires the undo event.
    // mergeIntoPrevious has an effect only on that outermost call.
    if (beginEditCount == 0) {
      if (editInProgress == null) {
        throw new IllegalStateException("Unexpected beginEdit()");
      }
      DocEdit endingEdit = editInProgress;
      editInProgress = null;
      // The force flag is read from the incoming (second) edit when merging, so it must be set
      // before the edit is fired.
      if (mergeIntoPrevious) {
        endingEdit.requestForceMerge();
      }
      // The end caret must be recorded before the buffer edit is closed and handed to the
      // UndoHelper.
      endingEdit.recordCaretEnd(this);
      BasicDocument document = (BasicDocument) getDocument();
      TextBuffer textBuffer = document.getTextBuffer();
      UndoableEdit edit = textBuffer.endEdit();
      endingEdit.recordEdit(edit);
      undoHelper.fireUndoableEditEvent(document,endingEdit);
    }
  }

  /**
   * <p>End a document modification.  This call is paired on a
   * beginEdit() to complete an edit.</p>
   * 
   */
  public void endEdit() {
    endEdit(false);
  }

  public void beginNavigation() {
    // Caret moves made while an undo or redo is restoring the caret are never recorded.
    if (!isUndoInProgress()) {
      // Caret moves inside an edit belong to that DocEdit, which keeps its own start and end
      // caret.
      if (beginEditCount==0) {
        if (isNavigationUndoable()) {
          beginNavigationCount++;
          if (beginNavigationCount == 1) {
            if (navInProgress != null) {
              throw new IllegalStateException("Unexpected beginNavigation()");
            }
            navInProgress = new NavEdit();
            navInProgress.recordCaretStart(this,navigateDescriptor);
          }
        }// end of checking that the navigation undoable property is enabled
        else{
          // With navigation undo off, any caret move still ends a merge run of document edits.
          undoHelper.clearNextMerge();
        }
      }// end of checking that there is no edit in progress
    }
  }

  public void endNavigation() {
    if (!isUndoInProgress()){
      if (beginEditCount==0){
        if (isNavigationUndoable()) {
          // The counter goes back down only under the same conditions that raised it. If
          // undo-navigation is changed between the two calls, the counts no longer pair up.
          beginNavigationCount--;
          if (beginNavigationCount == 0) {
            if (navInProgress == null) {
              throw new IllegalStateException("Unexpected endNavigation()");
            }
            NavEdit endingEdit = navInProgress;
            navInProgress = null;
            endingEdit.recordCaretEnd(this);
            BasicDocument document = (BasicDocument) getDocument();
            undoHelper.fireUndoableEditEvent(document,endingEdit);
          }
        }
        else{
          undoHelper.clearNextMerge();
        }
      }// end of checking that there is no edit in progress
    }
  }

  public void unselect(){
    // Setting the caret to its own position drops the mark, and the bracket records it as a
    // navigation.
    beginNavigation();
    try {
      int offset=getCaretPosition();
      setCaretPosition(offset);
    }// end of try-finally block to return unselect() back to its previous state
    finally{
      endNavigation();
    }
  }

  /**
   * <p>Identical to the JTextComponent setCaretPosition() method except
   * that the editor always centers the caret vertically within the
   * viewable portion of the editor.</p>
   */
  public void setCaretPositionCenter(int position) {
    Document document=getDocument();
    if (document!=null){
      int length = document.getLength();
      // The position is clamped to [0, length] before scrolling and moving the caret.
      position   = Math.min(position,length);
      position   = Math.max(position,0);
      ensureVisibleAndCentered(position);
      super.setCaretPosition(position);
    }// end of checking that the document is not null
  }

  /**
   * Identical to the JTextComponent moveCaretPosition() method except
   * that the editor always centers the caret vertically within the
   * viewable portion of the editor.
   */
  public void moveCaretPositionCenter(int position) {
    Document document=getDocument();
    if (document!=null){
      int length = document.getLength();
      position   = Math.min(position,length);
      position   = Math.max(position,0);
      ensureVisibleAndCentered(position);
      super.moveCaretPosition(position);
    }// end of checking that the document is not null
  }
 
  /**
   * Convenience method for centering the view about the current caret position.
   */
  public void ensureCaretVisible() {
    int position=getCaretPosition();
    ensurePositionVisible(position);
  }
 
  public void ensurePositionVisible(int position) {
    Document document=getDocument();
    if (document!=null){
      int length = document.getLength();
      position   = Math.min(position,length);
      position   = Math.max(position,0);
      ensureVisibleAndCentered(position);
    }// end of checking that the document is not null
  }

  protected void finalize() throws Throwable{
    dispose();
  }
  
  /**
   * Releases the listeners, plugins, tooltip provider, highlights and
   * keyboard support held by this editor pane.
   */
  public void dispose() {
    // undoHelper is set to null here, so it doubles as the disposed flag. A second call, including
    // the one from finalize, does nothing.
    if (undoHelper != null){
      EmacsAction.removeMark(this);
      reference.clear();
      if (undoHelper != null){
        removeFocusListener(undoHelper);
        undoHelper = null;
      }// end of checking that the undoHelper hasn't already be removed.
      Document document = getDocument();
      if (document != null){
        ((BasicDocument) document).removePropertyChangeListener(this);
      }// end of stopping to listen to the document
      Container parent = getParent();
      if (parent!=null){
        parent.remove(this);
      }// end of checking that we are located in a parent
      // remove the plugins
      if (pluginList!=null){
        // Plugins are removed before the highlights and key handler they may depend on.
        deinstallAllPlugins();
        pluginList=null;
      }
      if (tooltipProvider != null){
        removeToolTipProvider(tooltipProvider);
      }// end of checking that the tooltipProvider is still in service
      // and all highlights
      removeAllHighlights();
      layerList=null;
      deinstallKeyboardSupport();
    }//end of checking that this class hasn't already been disposed
  }

  public boolean isProtected() {
    return isProtected;
  }

  /**
   * Marks this editor pane as protected.  A protected pane is
   * read-only.  The JTextComponent editable flag can still
   * enabled or disabled, but a protected pane will not be
   * editable.
   */
  public void setProtected(boolean makeProtected) {
    isProtected = makeProtected;
    updateEditable();
  }

  protected boolean isCutCopyLineEnabled() {
    return getBooleanProperty("cut-copy-line");
  }

  public boolean canCut() {
    return canCopy() && isEditable() && isEnabled();
  }

  public boolean canCopy() {
    return isCutCopyLineEnabled() || hasSelection();
  }

  public boolean canPaste() {
    if (isEditable()){
      EditorProperties properties=EditorProperties.getProperties();
      boolean expensiveCheck=properties.getBooleanProperty("check-clipboard-for-paste");
      // If not expensive check, then return the assumption that the clipboard contains a non-empty string. 
      if (!expensiveCheck){
        return true;
      }
      // We're in expensive check mode, so actually look at the contents of the clipboard.
      Toolkit toolkit=getToolkit();
      Clipboard systemClipboard=toolkit.getSystemClipboard();
      Transferable clipContents=systemClipboard.getContents(this);
      if (clipContents!=null){
          if (clipContents.isDataFlavorSupported(DataFlavor.stringFlavor)){
            return true;
          }// end of checking that the clipboard is a string.
          else{
            try{
              Object data=clipContents.getTransferData(DataFlavor.stringFlavor);
              String stringData=(String)data;
              if (stringData!=null && stringData.length()>0){
                return true;
              }// end of checking the contents of the clipboard
            }// end of trying to get a string from the clipboard that has no string flavor
            catch(Exception e){
              // the contents are not usable as a string; fall through and return false
            }//end of attempt to test to make sure that clipboard contents contain a string
          }// end of checking if getTransferData(DataFlavor.stringFlavor) could work
      }// end of checking that the transferable data in the clipboard is not null
    }// end of checking that this editor pane is editable
    return false;
  }

  public boolean hasSelection() {
    int selectStart=getSelectionStart();
    int selectEnd=getSelectionEnd();
    return selectStart!=selectEnd;
  }

  /**
   * Returns the FontHelper used for this editor pane.
   *
   */
  public FontHelper getFontHelper(){
    return (FontHelper) getProperty("font-helper");
  }

  /**
   * Sets the base font and point size.
   * This is the font defined for the default style.
   * 
   * @param fontFamily a valid font family name
   * @param fontSize a font point size
   */
  public void setBaseFont(String fontFamily,int fontSize){
    FontHelper fontHelper=new FontHelper(fontFamily,fontSize);
    setFontHelper(fontHelper);
    updateFont();
    Font baseFont=fontHelper.getBaseFont();
    // replicate the font to the property so token highlighters can use
    // the base font to figure out style settings.
    putProperty("editor-font",baseFont);
  }

  public StyleRegistry getStyleRegistry(){
    return (StyleRegistry)getProperty("style-registry");
  }

  public void setStyleRegistry(StyleRegistry registry){
    putProperty("style-registry",registry);
  }

  /**
   * Sets the highlight registry used by this editor pane.
   * 
   * @param registry the new highlight registry
   */
  public void setHighlightRegistry(HighlightRegistry registry){
    putProperty("highlight-registry",registry);
  }

  /**
   * Font changes from outside are ignored; the font is taken from the
   * font helper of this editor pane.
   */
  public void setFont(Font font){
  }

  public HighlightRegistry getHighlightRegistry(){
    return (HighlightRegistry)getProperty("highlight-registry");
  }

  public UnderlineRegistry getUnderlineRegistry(){
    return (UnderlineRegistry)getProperty("underline-registry");
  }

  /**
   * Records the editable flag; the pane is only editable when it is also
   * not protected and the document is not read-only.
   */
  public void setEditable(boolean editable){
    // The requested flag is kept separately, so clearing protection or read-only later restores
    // it.
    isEditable = editable;
    updateEditable();
  }

  protected EditorKit createDefaultEditorKit(){
    return new BasicEditorKit();
  }

  /**
   * Installs a BasicEditorUI unless one is already in use.
   */
  public void updateUI() {
    TextUI currentUI = getUI();
    if (currentUI == null || !(currentUI instanceof BasicEditorUI)) {
      setUI(BasicEditorUI.createUI(this));
      invalidate();
    }
  }

  /**
   * Sets the document to use.  The caret is reset to the start and the
   * view is scrolled to the top.
   */
  public void setDocument(Document doc) {
    // The caret and highlights are cleared while the old document is still installed, so their
    // offsets remain valid.
    setCaretPosition(0);
    EmacsAction.removeMark(this);
    removeAllHighlights();
    Document old = getDocument();
    super.setDocument(doc);
    if (old != null) {
      BasicDocument oldDocument=(BasicDocument)old;
      oldDocument.removePropertyChangeListener(this);
    }
    if (doc!=null){
      BasicDocument newDocument=(BasicDocument)doc;
      newDocument.addPropertyChangeListener(this);
      TextBuffer textBuffer=newDocument.getTextBuffer();
      // Read-only state is taken from the new buffer. Property events will update it from here on.
      isReadOnly=textBuffer.isReadOnly();
      updateEditable();
    }// end of checking that doc is not null
    // This scrolls to the top left for the new content.
    scrollRectToVisible (new Rectangle (0,0,0,0));
  }

  public void cut() {
    Toolkit toolkit=getToolkit();
    if (isEditable() && isEnabled()) {
      BasicDocument document=(BasicDocument)getDocument();
      document.readLock();
      try{
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Without a selection, and with cut-copy-line on, the whole caret line is cut.
        if (start==end && isCutCopyLineEnabled()){
          int offset=getCaretPosition();
          LineMap lineMap=document.getLineMap();
          int currentLine=lineMap.getLineFromOffset(offset);
          start=lineMap.getLineStartOffset(currentLine);
          end=lineMap.getLineEndOffset(currentLine);
        }// end of checking that there is no current selection but that cut-copy is enabled for the full line
        if (start!=end){
          // The clipboard is filled before the text is removed, all under the read lock.
          String data=document.getText(start,end-start);
          setClipboardContents(data);
          beginEdit(cutDescriptor);
          document.remove(start,end-start);
          endEdit();
        }// end of checking that start and end are not the same.
      }
      catch (BadLocationException blex) {
        return;
      }// end of catching bad locations in the document
      finally{
        document.readUnlock();
      }
    } // end of checking that this editor pane is in an editable and enabled state
    else {
      toolkit.beep();
    } // end of else the pane can not be cut into
  } // end of cut() method.

  public void copy() {
    BasicDocument document=(BasicDocument)getDocument();
    document.readLock();
    try{
      int start   = getSelectionStart();
      int end     = getSelectionEnd();
      boolean alreadyHasSelection=(start!=end);
      if (start==end && isCutCopyLineEnabled()){
        int offset=getCaretPosition();
        LineMap lineMap=document.getLineMap();
        int currentLine=lineMap.getLineFromOffset(offset);
        start=lineMap.getLineStartOffset(currentLine);
        end=lineMap.getLineEndOffset(currentLine);
      }// end of checking that there is no current selection but that cut-copy is enabled for the full line
      if (start!=end){
        String data=document.getText(start,end-start);  
        setClipboardContents(data);
        // After a whole-line copy, the copied line is selected, with the caret left at the line
        // start.
        if (!alreadyHasSelection){
          setCaretPosition(end);
          moveCaretPosition(start);
        }
      }// end of checking that start and end are not the same.
    } // end of try block to get and modify the document and set up the selection
    catch (BadLocationException blex) {
      return;
    }// end of catching bad locations in the document
    finally{
      document.readUnlock();
    }
  }// end of copy method

  /**
   * <p>Protected method for setting the clipboard contents, providing
   * the ability for derived classes to enhance CNP functionality.
   * Setting the contents is retried a few times if the clipboard is busy.</p>
   */
  protected void setClipboardContents(String contentText){
    Toolkit toolkit=getToolkit();
    Clipboard clipboard=toolkit.getSystemClipboard();
    // The current clipboard is pushed onto the stack before it is replaced.
    ClipboardStack.pushCurrentClipboard();
    StringSelection contents=new StringSelection(contentText);
    // setContents throws IllegalStateException while the clipboard is busy. It is retried up to 5
    // times, 50 ms apart, for about 250 ms at most. After the last try, the request is silently
    // dropped.
    final int TRY_COUNT=5;
    for (int ii=0;ii<TRY_COUNT;ii++){
      try{
        clipboard.setContents(contents,null);
        break;
      }catch(java.lang.IllegalStateException illex){
        try{
          Thread.sleep(50);
        }catch(InterruptedException iex){
          // Do nothing
        }
      }
    }// end of trying to set the contents of the clipboard for several times before giving up
  }// end of setClipboardContents() method.
 

  public void paste() {
    Toolkit toolkit=getToolkit();
    if (isEditable() && isEnabled()) {
      Clipboard clipboard=toolkit.getSystemClipboard();
      pasteFromClipboard(toolkit,clipboard);
    }// end of check that this pane is editable and enabled.
    else {
      toolkit.beep();
    }// end of else the pane can not be pasted into
  }//End of paste() method
  

  protected void pasteFromClipboard(Toolkit toolkit,Clipboard clipboard){
    if (clipboard!=null && isEditable() && isEnabled()){
      Transferable transferable=clipboard.getContents(this);
      if (transferable!=null){
        try{
          Object data=transferable.getTransferData(DataFlavor.stringFlavor);
          String stringData=(String)data;
          // Empty or null clipboard text pastes nothing and creates no edit.
          if (stringData!=null && stringData.length()>0){
            beginEdit(pasteDescriptor);
            // This calls the superclass directly. The override would open a second
            // replaceDescriptor edit inside this paste edit.
            super.replaceSelection(stringData);
            endEdit();
          }// end of checking the contents of the clipboard
        }// end of trying to get a string from the clipboard
        catch(Exception e){
          toolkit.beep();
        }//end of catching clipboard contents that are not usable as a string
      }// end of checking that the transferable data in the clipboard is not null
    }// end of checking that the clipboard is not null
  }// end of pasteFromClipboard()

  /**
   * Replaces the text in the component with the specified
   * content.  If the text is null or empty, the editor will
   * be left empty.
   *
   * @param s - the string to assign to the editor.
   */
  public void setText(String s){

    if(isEditable() && isEnabled()){
      // Remove and insert share one edit, so undo restores the old text in a single step. A
      // read-only or disabled pane ignores setText entirely.
      beginEdit(replaceDescriptor);
      try{
        Document document=getDocument();
        int docLength=document.getLength();
        if (docLength > 0){
          document.remove(0,docLength);
        }// end of checking that the document has content that should be cleared.
        // A null or empty string leaves the document empty.
        if (s!=null && s.length()>0){
          document.insertString(0,s,null);
        }// end of checking that the new text can be inserted
      }// end of try-block to clear the document and add new text
      catch(BadLocationException ble){
        return;
      }// end of catching bad locations during the insert and remove
      finally{
        endEdit();
      }// end of try-finally block to return setText() back to its previous state
    }// end of checking that the editor is editable
  }// end of setText() method
 

  /**
   * Replace the fragment of the current selection with the given string.
   *
   * @param content   replacement string
   */
  public void replaceSelection(String content){
    if (isEditable() && isEnabled()){
      beginEdit(replaceDescriptor);
      super.replaceSelection(content);
      endEdit();
    }// end of checking that this text pane is editable and enabled
    else{
      getToolkit().beep();
    }// end of the else the text pane is not valid for a replace
  }// end of replaceSelection() method.

  public void selectAll(){
    Document document=getDocument();
    if(document!=null){
      beginNavigation();
      try{
        super.selectAll();
      }
      finally{
        endNavigation();
      }// end of try-finally block to return selectAll() back to its previous state.
    }// end of checking that the document is not null
  }

  public void select(int selectionStart,int selectionEnd){
    beginNavigation();
    try{
      super.select(selectionStart,selectionEnd);
    } // end of try-block to selection the text between selectStart and selectEnd
    finally{
      endNavigation();
    } // end of finally block to return select() back to its previous state.
  } // end of select() method

  public Highlighter getHighlighter(){
    return null;
  }

  public void setHighlighter(Highlighter h){
  }

  public void setToolTipText(String s){
  }

  public String getToolTipText(){
    return (String) null;
  }

  public String getToolTipText(MouseEvent event) {
    if (tooltipProvider!=null){
      Point point=new Point(event.getX(),event.getY());
      int offset=getUI().viewToModel(this,point);
      return tooltipProvider.getToolTipText(this,event,offset);
    }// end of checking that there is a tooltipprovider
    return null;
  }

  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction){
    Font font=getFont();
    FontMetrics metrics=getFontMetrics(font);
    int scrollInterval;
    int unitSize;
    switch (orientation){
      case SwingConstants.HORIZONTAL:{
        // The step is one sixteenth of the view, rounded down to whole units of the 'm' width or
        // line height, with at least one unit. For example, a 320 px high view with 15 px lines
        // gives 20/15 = 1 unit, so the step is 15 px.
        scrollInterval=(visibleRect.width) >> 4;
        unitSize=metrics.charWidth('m');
        break;
      }
      case SwingConstants.VERTICAL:{
        scrollInterval=(visibleRect.height) >> 4;
        unitSize=metrics.getHeight();
        break;
      }
      default:{
        throw new IllegalArgumentException("Invalid orientation: "+orientation);
      }
    }// end of switch block around all possible orientations
    // We must have a scroll interval that is at least one.
    int scrollUnits=Math.max(1,(scrollInterval/unitSize));
    return (unitSize*scrollUnits);
  }// end of getScrollableUnitIncrement() method

  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction){
    Font font=getFont();
    FontMetrics metrics=getFontMetrics(font);
    switch (orientation){
      case SwingConstants.HORIZONTAL:{
        int fontWidth=metrics.charWidth('m');
        // Only whole columns or rows are counted. For example, a 100 px view with 15 px lines
        // scrolls by 90 px.
        int visibleColumns=visibleRect.width / fontWidth;
        return visibleColumns*fontWidth;
      }
      case SwingConstants.VERTICAL:{
        int fontHeight=metrics.getHeight();
        int visibleRows=visibleRect.height / fontHeight;
        return visibleRows*fontHeight;
      }
      default:{
        throw new IllegalArgumentException("Invalid orientation: "+orientation);
      }
    }// end of switch block around all possible orientations
  }// end of getScrollableBlockIncrement() method

  /**
   * <p>Set the component's complete caret, including
   * removal and addition of listeners.</p>
   */
  public void setCaret(Caret c) {
    // The listener moves with the caret, but only while DEBUG_4569221 is set. A caret installed
    // before the flag was set keeps running without the listener.
    if (DEBUG_4569221 == Boolean.TRUE){
      Caret caret=getCaret();
      if (caret!=null){
        caret.removeChangeListener(DEBUG_4569221_LISTENER);
      }// end of checking that there is already a caret.
    }// end of checking that the debugging feature is active
    super.setCaret(c);
    if (DEBUG_4569221 == Boolean.TRUE && c!=null){
      c.addChangeListener(DEBUG_4569221_LISTENER);
    }// end of checking that the debugging feature is active
  }

  /**
   * Identical to the JTextComponent setCaretPosition(int) method but
   * paired with a constraint check to ensure the position is
   * within range of the document text.
   */
  public void setCaretPosition(int position){
    // Out of range positions are clamped instead of throwing. With no document, the call does
    // nothing.
    Document document=getDocument();
    if (document!=null){
      int length=document.getLength();
      position = Math.min(position,length);
      position = Math.max(position,0);
      super.setCaretPosition(position);
    }// end of checking that the document is not null
  }// end of setCaretPosition() method

  /**
   * Identical to the JTextComponent moveCaretPosition(int) method but
   * paired with a constraint check to ensure the position is
   * within range of the document text.
   */
  public void moveCaretPosition(int position){
    Document document=getDocument();
    if (document!=null){
      int length=document.getLength();
      position = Math.min(position,length);
      position = Math.max(position,0);
      super.moveCaretPosition(position);
    }// end of checking that the document is not null
  }// end of moveCaretPosition() method

  //------------------------------ Autoscroll ------------------------------

  /**
   * <p>Returns the insets around the ecitor view region used
   * during autoscrolling.</p>
   */
  public Insets getAutoscrollInsets() {
    Rectangle visibleRect=new Rectangle();
    computeVisibleRect(visibleRect);
    int horizontal=getScrollableUnitIncrement(visibleRect,SwingConstants.HORIZONTAL,1);
    int vertical=getScrollableUnitIncrement(visibleRect,SwingConstants.VERTICAL,1);
    // Each inset is the hidden part of the pane on that side plus one scroll unit. The autoscroll
    // band is therefore one unit wide along the visible edge.
    int topInset=visibleRect.y+vertical;
    int leftInset=visibleRect.x+horizontal;
    int rightInset=getWidth()-visibleRect.width-visibleRect.x+horizontal;
    int bottomInset=getHeight()-visibleRect.height-visibleRect.y+vertical;
    return new Insets(topInset,leftInset,bottomInset,rightInset);
  }// end of getAutoscrollInsets()

  /**
   * <p>Autoscrolling has captured the "edit position" to the point
   * given; adjust the scrolling so the position gets "scrolled"
   * back into the displayable area.</p>
   */
  public void autoscroll(Point location){
    Rectangle visibleRect=new Rectangle();
    computeVisibleRect(visibleRect);
    int horizontal=getScrollableUnitIncrement(visibleRect,SwingConstants.HORIZONTAL,1);
    Insets scrollInsets=getAutoscrollInsets();
    if (location.x<scrollInsets.left){
      visibleRect.x-=horizontal;
    }// end of handling the scrolling to the left
    int rightX=getWidth()-scrollInsets.right;
    if (location.x>rightX){
      visibleRect.x+=horizontal;
    }// end of handling the scrolling to the right
    if (location.y<scrollInsets.top){
      visibleRect.y-=horizontal;
    }// end of handling the scrolling up
    int bottomY=getHeight()-scrollInsets.bottom;
    if (location.y>bottomY){
      visibleRect.y+=horizontal;
    }// end of handling the scrolling down
    // The shifted rectangle is clamped so the scroll stays within the pane.
    validateVisibleRect(visibleRect);
    scrollRectToVisible(visibleRect);
  }// end of autoscroll() method

  protected void validateVisibleRect(Rectangle visibleRect) {
    // Make sure view isn't scrolled too far up or to the left
    visibleRect.x = Math.max(0,visibleRect.x);
    visibleRect.y = Math.max(0,visibleRect.y);
    // get basic information about view
    int editorWidth=getWidth();
    // Make sure the edit view can't be scrolled too far to the right
    if ((visibleRect.x+visibleRect.width)>editorWidth){
      // The clamp on the right or bottom is applied after the clamp at 0. When the view is larger
      // than the pane, the result can go negative.
      visibleRect.x=editorWidth-visibleRect.width;
    }// end of adjusting the horizontal size
    // Make sure the edit view can't be scrolled too far down
    int editorHeight=getHeight();
    if ((visibleRect.y+visibleRect.height)>editorHeight){
      visibleRect.y=editorHeight-visibleRect.height;
    }// end of adjust the vertical size
  }// end of validateVisibleRect() method

  /**
   * <p>Returns a property of this editor, falling back to the document
   * or the global editor properties.</p>
   */
  public final synchronized Object getProperty(String key) {
    // Lookup order is the local map, then the document, and only when there is no document, the
    // global editor properties.
    Object value = null;
    if (properties != null) {
      value = properties.get(key);
    }
    if (value == null) {
      Document document=getDocument();
      if (document!=null){
        value = document.getProperty(key);
      }
      else{
        value = EditorProperties.getProperties().getProperty(key);
      }
    }
    return value;
  }

  /**
   * <p>Adds a property to the client properties map.</p>
   */
  public final synchronized void putProperty(String key,Object value) {
    if (properties == null) {
      // a size of five is just a guess for the typical number of properties.
      properties = new HashMap(5);
    }
    // The previous local value is the old value of the event. It is null on the first put, even if
    // the document supplied a value.
    Object oldValue = properties.put(key,value);
    // the property change event needs the old value
    firePropertyChange(key,oldValue,value);
  }

  /**
   * <p>convenience method for getting a boolean property.</p>
   */
  public synchronized boolean getBooleanProperty(String name) {
    // The property must be a Boolean.
    Boolean b = (Boolean) getProperty(name);
    return b.booleanValue();
  }

  /**
   * <p>convenience method for setting a boolean property.</p>
   */
  public synchronized void putBooleanProperty(String name,boolean value) {
    Boolean b = value ? Boolean.TRUE : Boolean.FALSE;
    putProperty(name,b);
  }

  /**
   * <p>convenience method for getting an integer property.</p>
   */
  public synchronized int getIntegerProperty(String name) {
    // The property must be an Integer.
    Integer i = (Integer) getProperty(name);
    return i.intValue();
  }

  /**
   * <p>convenience method for setting an integer property.</p>
   */
  public synchronized void putIntegerProperty(String name,int value) {
    Integer i = new Integer(value);
    putProperty(name,i);
  }

  /**
   * <p>PropertyChange method, in which we react to changes of the key
   * handler, the read-only mode and the editor font, and forward the event.</p>
   */
  public void propertyChange(PropertyChangeEvent event){
    String propertyName=event.getPropertyName();
    // if properties has not been initialized yet, then removing a name is useless
    if (properties!=null){
      // Dropping the local copy lets getProperty() fall through to the document's new value on the
      // next lookup.
      properties.remove(propertyName);
    }//end of checking that properties has been initialized yet
    if (propertyName.equals("selected-handler")){
      // A handler change reinstalls the key handler named by the global properties.
      deinstallKeyboardSupport();
      installKeyboardSupport();
    }// end of special handling for new mappings.
    else if (propertyName.equals("read-only-mode")){
      Boolean readOnlyMode=(Boolean)event.getNewValue();
      // The new value must be a Boolean.
      isReadOnly=readOnlyMode.booleanValue();
      updateEditable();
    }// end of adjusting when the read-only flag changes
    else if (propertyName.equals("editor-font")){
      // Clearing the local helper makes the font come from the document or global properties
      // again.
      setFontHelper(null);
      updateFont();
    }
    // The event is forwarded with its own values, so plugins installed as listeners see document
    // property changes.
    firePropertyChange(event.getPropertyName(),event.getOldValue(),event.getNewValue());
  }

  //------------------------ ACTION INVOKER ----------------------------------

  public int getLineCount() {
    BasicDocument document=(BasicDocument)getDocument();
    return document.getLineCount();
  }

  public int getLineFromOffset(int offset) {
    BasicDocument document=(BasicDocument)getDocument();
    return document.getLineFromOffset(offset);
  }

  public int getLineStartOffset(int line) {
    BasicDocument document=(BasicDocument)getDocument();
    return document.getLineStartOffset(line);
  }

  public int getLineEndOffset(int line) {
    BasicDocument document=(BasicDocument)getDocument();
    return document.getLineEndOffset(line);
  }

  public void addActionHookInvoker(ActionHookInvoker invoker) {
    synchronized (hookInvokers) {
      // New hooks go to the front, and invokeAction walks from the back, so older hooks are asked
      // first.
      hookInvokers.add(0,invoker);
    }// end of synchronizing on the adding of a new invoker
  }// end of addActionHookInvoker() method

  public void removeActionHookInvoker(ActionHookInvoker invoker) {
    synchronized (hookInvokers){
      int hookIndex=hookInvokers.indexOf(invoker);
      if (hookIndex!=-1){
        hookInvokers.remove(hookIndex);
      }// end of checking that it was found
    }// end of synchronizing on the removal of an invoker
  }// end of removeActionHookInvoker() method

  public void addActionPostInvoker(ActionPostInvoker invoker) {
    synchronized (postInvokers) {
      postInvokers.add(invoker);
    }// end of synchronizing on the adding of a new invoker
  }// end of addActionPostInvoker() method

  public void removeActionPostInvoker(ActionPostInvoker invoker) {
    synchronized (postInvokers){
      int postIndex=postInvokers.indexOf(invoker);
      if (postIndex!=-1){
        postInvokers.remove(postIndex);
      }// end of checking that it was found
    }// end of synchronizing on the removal of an invoker
  }// end of removeActionPostInvoker() method

  public ActionInvoker getActionInvoker() {
    return this;
  }// end of getActionInvoker() method

  public void invokeAction(String actionKey){
    // The size check outside the lock is only a quick skip. Hooks run newest first, because they
    // are added at index 0 and the loop walks from the end. The first hook that returns true
    // consumes the action.
    if (hookInvokers.size()>0){
      synchronized (hookInvokers){
        int listSize=hookInvokers.size();
        for (int i=listSize-1;i>=0;i--){
          ActionHookInvoker invoker=(ActionHookInvoker)hookInvokers.get(i);
          if (invoker.invokeAction(actionKey)){
            notifyPostInvokers(actionKey);
            return;
          }// end of checking that the invoker intercepted the call to this action
        }// end of interating through the registered hooks
      }// end of synchronizing on the hook invoker list
    }// end of checking that there are invokers to check
    BasicEditorKit kit=(BasicEditorKit)getEditorKit();
    Action action=kit.findAction(actionKey);
    // Actions that are missing or disabled are dropped silently, and post invokers are not
    // notified.
    if (action!=null && action.isEnabled()){
      ActionEvent event=new ActionEvent(this,ActionEvent.ACTION_PERFORMED,actionKey);
      action.actionPerformed(event);
      notifyPostInvokers(actionKey);
    }// end of checking that an action was located based on the mapped action key
  }// end of invokeAction method

  private void notifyPostInvokers(String actionKey){
    if (postInvokers.size()>0){
      synchronized (postInvokers){
        int listSize=postInvokers.size();
        // Post invokers are called in reverse order of registration.
        for (int i=listSize-1;i>=0;i--){
          ActionPostInvoker invoker=(ActionPostInvoker)postInvokers.get(i);
          invoker.invokedAction(actionKey);
        }// end of interating through the registered post invokers
      }// end of synchronizing on the post invoker list
    }// end of checking that there are invokers to check
  }// end of notifyPostInvokers method

  //------------------------------ Plugins --------------------------------

  public void installPlugin(EditorPlugin plugin){
    if (plugin!=null){
      // The plugin is installed before it starts receiving property change events.
      plugin.install(this);
      pluginList.add(plugin);
      addPropertyChangeListener(plugin);
    }// end of checking that there is a plugin
  }// end of installPlugin() method

  public void deinstallPlugin(EditorPlugin plugin){
    if (plugin!=null){
      int index=pluginList.indexOf(plugin);
      if (index != -1){
        removePropertyChangeListener(plugin);
        pluginList.remove(index);
        plugin.deinstall(this);
      }// end of checking that the plugin is installed
    }// end of checking that the plugin is existing
  }// end of deinstallPlugin() method

  protected void installBuiltInPlugins(){
  }//end of installBuiltInPlugins() method

  protected void deinstallAllPlugins(){
    int listSize=pluginList.size();
    for(int i=0;i<listSize;i++){
      EditorPlugin plugin=(EditorPlugin)pluginList.get(i);
      removePropertyChangeListener(plugin);
      plugin.deinstall(this);
    }// end of deinstalling each plugin registered to this editor
    pluginList.clear();
  }// end of deinstallAllPlugins() method


  //-------------------------------- Highlights --------------------------------------

  /**
   * Create, register and return a new Highlight Layer for this editor.
   */
  public HighlightLayer createHighlightLayer(){
    HighlightLayer layer=new HighlightLayer(this);
    synchronized (layerList){
      layerList.add(layer);
    }// end of synchronizing on the layer list
    return layer;
  }// end of createHighlightLayer method

  /**
   * <p>Remove a highlight layer registered to this component
   * and dispose of any highlights held by the removed layer.</p>
   */
  public void destroyHighlightLayer(HighlightLayer layer){
    synchronized (layerList){
      int layerIndex=layerList.indexOf(layer);
      if (layerIndex!=-1){
        // The layer is removed from the list before its highlights are cleared. Layers not in the
        // list are ignored.
        layerList.remove(layerIndex);
        layer.removeAllHighlights();
      }// end of checking that it was located
    }// end of synchronizing on the layer list
  }// end of destroyHighlightLayer()

  private void removeAllHighlights() {
    if (layerList!=null){
      synchronized (layerList){
        // The list is checked for null again inside the lock.
        int listSize=(layerList!=null)?layerList.size():0;
        for (int i=0;i<listSize;i++){
          HighlightLayer layer=(HighlightLayer)layerList.get(i);
          layer.removeAllHighlights();
        }// end of going through the layer list.
      }// end of synchronizing on the layer list
    }// end of checking that there are layers before accessing them
  }// end of removeAllHighlights() method

  protected Iterator getHighlightLayers(){
    if (layerList!=null){
      // The iterator is not synchronized against createHighlightLayer or destroyHighlightLayer. It
      // is null once the pane is disposed.
      return layerList.iterator();
    }// end of checking that there are layers to return
    return null;
  }// end of getHighlightLayers() method

  //------------------------------ Popups --------------------------------

  /**
   * Adds a popup manager to track popup requests.  This method
   * only allows one PopupManager per text component.
   *
   * @param manager the manager for popups for this component.
   */
  public void addPopupManager(PopupManager manager) {
    popupManager = manager;
  }

  /**
   * Removes the specified PopupManager.
   *
   * @param manager the Manager to remove.
   */
  public void removePopupManager(PopupManager manager){
    // The argument is ignored. Any call clears the single manager.
    popupManager = null;
  }

  /**
   * Returns the PopupManager for this component
   *
   * @return the PopupManager.
   */
  public PopupManager getPopupManager(){
    return popupManager;
  }

  /**
   * Adds a ToolTip provider for this text component.  If already one such provider exists, it is 
   * replaced.
   *
   * @param provider the the ToolTipProvider
   */
  public void addToolTipProvider(ToolTipProvider provider) {
    // A null provider replaces the current one without unregistering from the ToolTipManager.
    tooltipProvider = provider;
    if (tooltipProvider != null) {
      ToolTipManager toolTipManager=ToolTipManager.sharedInstance();
      toolTipManager.registerComponent(this);
    }// end of checking that the provider was added
  }

  public void removeToolTipProvider(ToolTipProvider provider){
    // The argument is ignored. The current provider is always cleared.
    if (tooltipProvider != null){
      ToolTipManager toolTipManager=ToolTipManager.sharedInstance();
      toolTipManager.unregisterComponent(this);
    }// end of checking that the provider was registered with the ToolTipManager
    tooltipProvider = null;
  }// end of removeToolTipProvider

  public ToolTipProvider getToolTipProvider(){
    return tooltipProvider;
  }

  public void addFeedbackManager(FeedbackManager manager){
    feedbackManager = manager;
  }

  public void removeFeedbackManager(FeedbackManager manager){
    // The argument is ignored.
    feedbackManager = null;
  }

  public FeedbackManager getFeedbackManager(){
    return feedbackManager;
  }


  //------------------------------ Typed listeners ------------------------------------

  public void addCharacterTypedListener(CharacterTypedListener listener) {
    synchronized (typedListeners){
      typedListeners.add(listener);
    }// end of synchronizing on the list of typed listeners
  }// end of addCharacterTypedListener() method

  public void removeCharacterTypedListener(CharacterTypedListener listener) {
    synchronized (typedListeners){
      int typedIndex=typedListeners.indexOf(listener);
      if (typedIndex!=-1){
        typedListeners.remove(typedIndex);
      }// end of checking that the listener is located
    }// end of synchronizing on the list of typed listeners
  }// end of removeCharacterTypedListener() method

  protected void fireCharacterTypedEvent(int offset,char charTyped){
    if (typedListeners.size()>0){
      synchronized (typedListeners){
        int listSize=typedListeners.size();
        // Listeners are notified in reverse order of registration.
        for (int i=listSize-1;i>=0;i--){
          CharacterTypedListener listener=(CharacterTypedListener)typedListeners.get(i);
          listener.characterTyped(this,offset,charTyped);
        }// end of interating through the registered listeners
      }// end of synchronizing on the typed listener list
    }// end of checking that there are events to fire
  }// end of fireCharacterTypedEvent method

  // the pane is editable only if it is not protected, the editable flag is set
  // and the document is not read-only.
  private void updateEditable() {
    // The pane is editable only when it is not protected, the editable flag is set, and the buffer
    // is not read-only. Any one of the three can block editing.
    boolean editable=(!isProtected && isEditable && !isReadOnly);
    super.setEditable(editable);
  }//End of updateEditable() method

  private void setFontHelper(FontHelper helper) {
    putProperty("font-helper",helper);
  }//end of setFontHelper()

  private void updateFont() {
    FontHelper fontHelper = getFontHelper();
    // The font helper must be present, either locally or from the document or global properties.
    super.setFont(fontHelper.getBaseFont());
  }//end of updateFont()

  /**
   * Updates the default foreground and background colors to the proper value based on
   * the current style registry's PLAIN style.
   */
  void updateColors(){
    StyleRegistry registry=getStyleRegistry();
    BuiltInStyles builtInStyles=new BuiltInStyles(registry);
    setBackground(builtInStyles.plainStyle.getBackgroundColor());
    setForeground(builtInStyles.plainStyle.getForegroundColor());
  }// end of updateColors() method

  /**
   * Returns whether the default key handler should be installed.
   */
  protected boolean useDefaultKeyHandling(){
    return true;
  }

  protected void installKeyboardSupport(){
    if (useDefaultKeyHandling()){
      EditorProperties globalProperties=EditorProperties.getProperties();
      String handlerName=globalProperties.getHandlerName();
      // The handler name is read from the global properties each time, so a selected-handler
      // change can take effect.
      handler=KeyHandlerFactory.createHandler(handlerName);
      handler.install(this,getActionInvoker());
    }// end of checking the key handling should be used
  }// end of installKeyboardSupport() method

  protected void deinstallKeyboardSupport(){
    // The handler is only removed when default key handling is on, matching
    // installKeyboardSupport.
    if (useDefaultKeyHandling() && handler!=null){
      handler.deinstall();
      handler=null;
    }// end of checking that there is a  keyboard handler
  }// end of deinstallKeyboardSupport() method

  protected void ensureVisibleAndCentered(int location){
    boolean shouldForce=false;
    try{
      // An invisible pane, or a position with no view rectangle yet, forces the later scroll to
      // center even if the position looks visible.
      if (!isVisible()){
        shouldForce=true;
      }// end of checking that the component is perceived to be visible
      else{
        Rectangle positionRect=modelToView(location);
        if (positionRect==null){
          // without a rectangle the position can not be considered visible
          shouldForce=true;
        }// end of checking that the position has a rectangle
      }// end of getting model coordinates
    }// end of try block to ensure visibility
    catch(BadLocationException ble){
      //We are trying to present a scrolling rectangle at an illegal location
    } 
    final int offset=location;
    final boolean passForce=shouldForce;
    // the scroll is done later so the view reflects the new position
    Runnable centerTask=new Runnable(){
      public void run(){
        try{
          Rectangle positionRect=modelToView(offset);
          ensureVisibleAndCentered(positionRect,passForce);
        }// end of getting model coordinates
        catch(BadLocationException ble){
          //We are trying to present a scrolling rectangle at an illegal location
        }
      }// end of run() method
    };// end of declaring the runnable to get a rectangle used to perform the scroll.
    // Centering is deferred to the event queue so that layout after the caret or text change has
    // finished. modelToView is then evaluated again.
    SwingUtilities.invokeLater(centerTask);
  }// end of ensureVisibleAndCentered() method

  protected void ensureVisibleAndCentered(Rectangle positionRect){
    ensureVisibleAndCentered(positionRect,false);
  }// end of ensureVisibleAndCentered() method

  protected void ensureVisibleAndCentered(Rectangle positionRect,boolean force){
    if (positionRect==null){
      return;
    }
    Rectangle visibleRect=new Rectangle();
    computeVisibleRect(visibleRect);
    boolean doScroll=false;
    int visibleYstart=visibleRect.y;
    int visibleYend=visibleYstart+visibleRect.height;
    int positionYstart=positionRect.y;
    int positionYend=positionYstart+positionRect.height;
    // Vertically, the view is centered when forced or when the position is out of view.
    // Horizontally, it is only centered when the position is out of view. For example, a 20 px
    // line at y 500 in a 300 px view gives y = 500 - 140 = 360.
    if (force || positionYstart<visibleYstart || positionYend>visibleYend){
      doScroll=true;
      visibleRect.y=positionYstart-((visibleRect.height-positionRect.height)>>1);
      // Make sure view isn't scrolled too far up
      visibleRect.y=Math.max(0,visibleRect.y);
      // Make sure the edit view can't be scrolled too far down
      int editorHeight=getHeight();
      if ((visibleRect.y+visibleRect.height)>editorHeight){
        visibleRect.y=editorHeight-visibleRect.height;
      }// end of adjust the vertical size
    }// end of checking that the y-direction should be scrolled
    int visibleXstart=visibleRect.x;
    int visibleXend=visibleXstart+visibleRect.width;
    int positionXstart=positionRect.x;
    int positionXend=positionXstart+positionRect.width;
    if (positionXstart<visibleXstart || positionXend>visibleXend){
      doScroll=true;
      visibleRect.x=positionXstart-((visibleRect.width-positionRect.width)>>1);
      // Make sure view isn't scrolled too far to the left
      visibleRect.x=Math.max(0,visibleRect.x);
      // Make sure the edit view can't be scrolled too far to the right
      int editorWidth=getWidth();
      if ((visibleRect.x+visibleRect.width)>editorWidth){
        visibleRect.x=editorWidth-visibleRect.width;
      }// end of adjusting the horizontal size
    }// end of checking that the x-direction should be scrolled
    if (doScroll){
      scrollRectToVisible(visibleRect);
    }
  }// end of ensureVisibleAndCentered() method


  /**
   * Attempts to make this component editable. Returns true if the component were editable before this call or if allowed to be set
   * editable.
   */
  public boolean makeEditable() {
    if (isEditable()) {
      // We're already editable so don't do anything and return true
      return true;
    }// end of checking that the pane is already editable.
    else if (!isProtected() && isEnabled()) {
      try {
        // This event is a probe. When no listener vetoes it, the pane stays read-only. Only a veto
        // lets the code below try to make it editable.
        fireVetoableChange("consumerVetoForMakeEditable", null, null);
        return false;
      }
      catch (PropertyVetoException pve) {
        // only a veto on this probe lets the pane be made editable
      } // end of catching a veto.
      try {
        // A veto on this change leaves the pane unchanged and returns false.
        fireVetoableChange("isEditable", Boolean.FALSE, Boolean.TRUE);
        BasicDocument document=(BasicDocument)getDocument();
        // Clearing buffer read-only fires read-only-mode, which reaches propertyChange and updates
        // isReadOnly before setEditable is called.
        if (document.getTextBuffer().isReadOnly()){
          document.getTextBuffer().setReadOnly(false);
          document.firePropertyChange("read-only-mode",Boolean.TRUE,Boolean.FALSE);
        }
        setEditable(true);
        // The pane may still not be editable, for example if it has been protected.
        if (isEditable()) {
            return true;
        }
      } catch (PropertyVetoException pve) {
        // no need to do anything, we just want to catch
      }
    }
    return false;
  }//end of makeEditable()

  private boolean isUndoInProgress(){
    return undoInProgress;
  }// end of isUndoInProgress() method

  private void setUndoInProgress(boolean inUndo){
    undoInProgress=inUndo;
  }// end of setUndoInProgress() method

  private boolean isNavigationUndoable() {
    EditorProperties properties=EditorProperties.getProperties();
    Object value=properties.getProperty(UNDO_NAVIGATION);
    // Any non-null value other than Boolean.FALSE turns navigation undo on. A missing property
    // leaves it off.
    if (value!=null && !value.equals(Boolean.FALSE)){
      return true;
    }// end of checking that an override value is set
    else{
      return false;
    }// end of the default value is used
  }// end of isNavigationUndoable() method

  private Reference getReference(){
    return reference;
  }// end of getReference() method

  /**
   * Used to help undo operations. If the previous edit event (DocEdit or NavEdit)
   * has the same edit descriptor as the new edit event, these can be merged
   * together into a single undo action.
   */
  private static final class UndoHelper implements FocusListener{
    /**
     * The most recent edit, kept so later edits can be merged into it.
     */
    UndoableEdit lastEdit;

    UndoHelper() {
      lastEdit = null;
    }

    /**
     * Clear the most recent edit, causing the next edit to be considered new.
     */
    private synchronized void clearNextMerge() {
      lastEdit = null;
    }

    /**
     * Only the first edit of a run is handed to the document. Later edits that merge into lastEdit
     * never reach the document's undo listeners, because the merged edit already holds them.
     */
    private synchronized void fireUndoableEditEvent(BasicDocument document,UndoableEdit edit){
      boolean merged;
      // An edit that is null or cannot be undone ends any run of merges, so the next edit starts a
      // new one.
      if (edit==null || !edit.canUndo()) {
        clearNextMerge();
        return;
      }
      if (lastEdit != null) {
        merged = lastEdit.addEdit(edit);
        // When the merge is refused, the run ends and this edit becomes the new lastEdit, fired on
        // its own below.
        if(!merged) {
          //The edit could not be merged.
          //It will be added to the undo queue as is.
          lastEdit = null;
        }// end of checking that the edits could not be merged in
      }// end of checking that there is a last edit 
      if (lastEdit == null) {
        lastEdit = edit;
        document.fireUndoableEditEvent(edit);
      }// end of checking that the edit was remembered.
    }// end of fireUndoableEditEvent method

    public void focusGained(FocusEvent event) {
    }// end of focusGained method

    /**
     * Leaving the editor ends a merge run, so edits made before and after a focus change are
     * undone separately.
     */
    public void focusLost(FocusEvent e) {
      clearNextMerge();
    }// end of focusLost method

  }// end of static nested private UndoHelper class

  /**
   * Captures a caret move made between beginNavigation() and endNavigation().
   */
  private static final class NavEdit extends AbstractUndoableEdit{

    private int mergeCount;

    private int startDot;

    private int startMark;

    private int endDot;

    private int endMark;

    private Reference editorReference;

    private EditDescriptor editDescriptor;

    private NavEdit(){
      // -1 marks caret positions that have not been recorded yet.
      initFields();
      mergeCount = 1;
    }// end of NavEdit constructor

    private void initFields() {
      startDot=-1;
      startMark=-1;
      endDot=-1;
      endMark=-1;
      editorReference=null;
      editDescriptor=null;
    }// end of initFields method

    private void recordCaretStart(BasicEditorPane editorPane,EditDescriptor editDescriptor){
      Caret caret=editorPane.getCaret();
      startDot=caret.getDot();
      startMark=caret.getMark();
      editorReference=editorPane.getReference();
      this.editDescriptor=editDescriptor;
    }// end of recordCaretStart() method

    private void recordCaretEnd(BasicEditorPane editorPane){
      Caret caret=editorPane.getCaret();
      endDot=caret.getDot();
      endMark=caret.getMark();
      // A navigation that left both dot and mark unchanged is killed. It then reports canUndo()
      // false, which makes the UndoHelper end the merge run.
      if (startDot==endDot && startMark==endMark){
        die();
      }
    }// end of recordCaretEnd() method

    public boolean canUndo(){
      boolean canUndo=super.canUndo();
      if (canUndo){
        // The editor is only weakly held. Once it has been collected, the edit cannot be undone or
        // redone.
        Object editor=editorReference.get();
        if (editor==null){
          canUndo=false;
        }
      }
      return canUndo;
    }// end of canUndo() method

    public void undo() throws CannotUndoException{
      super.undo();
      mergeCount=-1;
      BasicEditorPane editorPane=(BasicEditorPane)editorReference.get();
      if (editorPane!=null){
        editorPane.requestFocus();
        // setUndoInProgress(true) makes beginNavigation()/endNavigation() ignore the caret moves
        // made here, so undoing does not record a new navigation. Setting the mark first and then
        // moving to the dot restores the original selection direction.
        editorPane.setUndoInProgress(true);
        editorPane.setCaretPositionCenter(startMark);
        editorPane.moveCaretPositionCenter(startDot);
        editorPane.setUndoInProgress(false);
      }
    }// end of undo() method

    public boolean canRedo(){
      boolean canRedo=super.canRedo();
      if (canRedo){
        Object editor=editorReference.get();
        if (editor==null){
          canRedo=false;
        }
      }
      return canRedo;
    }// end of canRedo() method

    public void redo() throws CannotRedoException{
      super.redo();
      BasicEditorPane editorPane=(BasicEditorPane)editorReference.get();
      if (editorPane!=null){
        editorPane.requestFocus();
        editorPane.setUndoInProgress(true);
        editorPane.setCaretPositionCenter(endMark);
        editorPane.moveCaretPositionCenter(endDot);
        editorPane.setUndoInProgress(false);
      }
    }// end of redo() method

    public boolean addEdit(UndoableEdit anEdit){
      if (anEdit instanceof NavEdit){
        NavEdit secondEdit=(NavEdit)anEdit;
        if(editDescriptor.canMergeWith(secondEdit.editDescriptor)){
          EditorProperties properties=EditorProperties.getProperties();
          Integer value=(Integer)properties.getProperty(NAVIGATION_MERGE_COUNT);
          int maxCount=(value!=null)?value.intValue():1;
          // Undo sets mergeCount to -1, so an undone navigation never absorbs later moves. With
          // the default limit of 1, no two navigations merge.
          if (mergeCount != -1 && mergeCount<maxCount){
            endDot=secondEdit.endDot;
            endMark=secondEdit.endMark;
            // The second edit takes no part after the merge. Killing it releases its editor
            // reference.
            secondEdit.die();
            mergeCount++;
            return true;
          }// end of checking that the merge limit has not been reached
        }// end of checking that the descriptors can merge
      }// end of checking that the new edit is a navigation edit
      return false;
    }// end of addEdit() method

    public boolean replaceEdit(UndoableEdit anEdit){
      return false;
    }// end of replaceEdit() method

    public void die() {
      super.die();
      editorReference=null;
    }// end of die() method

    public String getPresentationName(){
      return editDescriptor.getEditName();
    }// end of getPresentationName() method

    public String toString(){
      StringBuffer s=new StringBuffer();
      s.append("start dot, mark: "+startDot+", "+startMark+"\n");
      s.append("end dot, mark: "+endDot+", "+endMark+"\n");
      return s.toString();
    }// end of toString() method

  }// end of NavEdit class

  /**
   * Captures all edits made between a beginEdit()/endEdit() pair, together
   * with the caret positions before and after.
   */
  private static final class DocEdit extends AbstractUndoableEdit {

     /**
      * Number of edits merged into this one; -1 once undone, which blocks
      * further merges.
      */
    private int mergeCount;

    private int startDot;

    private int startMark;

    private int endDot;

    private int endMark;

    private boolean forceMerge;

    private UndoableEdit wrappedEdit;

    private Reference editorReference;

    private EditDescriptor editDescriptor;

    private DocEdit() {
      // -1 marks caret positions that have not been recorded yet. The merge count starts at 1, for
      // the edit itself.
      initFields();
      mergeCount=1;
    }// end of DocEdit constructor

    private void initFields() {
      startDot=-1;
      startMark=-1;
      endDot=-1;
      endMark=-1;
      forceMerge=false;
      wrappedEdit=null;
      editorReference=null;
      editDescriptor=null;
    }// end of initFields method

    private void recordCaretStart(BasicEditorPane editorPane,EditDescriptor editDescriptor){
      Caret caret=editorPane.getCaret();
      startDot=caret.getDot();
      startMark=caret.getMark();
      editorReference=editorPane.getReference();
      this.editDescriptor=editDescriptor;
    }// end of recordCaretStart() method

    private void requestForceMerge(){
      forceMerge=true;
    }// end of requestForceMerge() method

    private void recordEdit(UndoableEdit edit){
      wrappedEdit=edit;
      // If the text buffer produced no edit, this DocEdit is killed. The UndoHelper then treats it
      // as a break in the merge run instead of an undoable step.
      if (wrappedEdit==null){
        die();
      }
    }// end of recordEdit() method

    private void recordCaretEnd(BasicEditorPane editorPane){
      Caret caret=editorPane.getCaret();
      endDot=caret.getDot();
      endMark=caret.getMark();
    }// end of recordCaretEnd() method

    public boolean canUndo(){
      boolean canUndo=super.canUndo();
      if (canUndo){
        canUndo=wrappedEdit.canUndo();
      }
      return canUndo;
    }// end of canUndo() method

    public void undo() throws CannotUndoException{
      super.undo();
      mergeCount=-1;
      Rectangle visibleRect=null;
      // If the editor has been collected, only the text is undone and the caret is not restored.
      BasicEditorPane editorPane=(BasicEditorPane)editorReference.get();
      if (editorPane!=null && editorPane.hasSelection()){
        // drop the selection before undoing, but remember the visible area
        visibleRect=new Rectangle();
        editorPane.computeVisibleRect(visibleRect);
        // The selection is collapsed before undo, and the visible area saved just above is
        // restored after the text changes.
        editorPane.setCaretPosition(0);
      }// end of checking that there is a selection to clear
      // This must come after the selection is cleared, and before the caret is restored to the
      // start positions.
      wrappedEdit.undo();
      if (editorPane!=null){
        if (visibleRect!=null){
          editorPane.scrollRectToVisible(visibleRect);
        }// end of restoring the visible area
        editorPane.requestFocus();
        // This keeps the caret restore from being recorded as a navigation edit.
        editorPane.setUndoInProgress(true);
        editorPane.setCaretPositionCenter(startMark);
        editorPane.moveCaretPositionCenter(startDot);
        editorPane.setUndoInProgress(false);
      }// end of if checking that the editor is present
    }// end of undo() method

    public boolean canRedo() {
      boolean canRedo=super.canRedo();
      if (canRedo){
        canRedo=wrappedEdit.canRedo();
      }
      return canRedo;
    }// end of canRedo() method

    public void redo() throws CannotRedoException{
      super.redo();
      wrappedEdit.redo();
      BasicEditorPane editorPane=(BasicEditorPane)editorReference.get();
      if (editorPane!=null){
        editorPane.requestFocus();
        editorPane.setUndoInProgress(true);
        editorPane.setCaretPositionCenter(endMark);
        editorPane.moveCaretPositionCenter(endDot);
        editorPane.setUndoInProgress(false);
      }
    }// end of redo() method

    /**
     * <p>Tries to merge the given edit into this one, either because the
     * merge was forced or because the edit descriptors allow it.</p>
     */
    public boolean addEdit(UndoableEdit anEdit){
      // A forced merge skips both the descriptor check and the merge limit. Neither path can merge
      // into an edit that was undone, because undo() sets mergeCount to -1.
      if (anEdit instanceof DocEdit){
        DocEdit secondEdit=(DocEdit)anEdit;
        boolean canMerge=false;
        boolean mergeForced=false;
        if (secondEdit.forceMerge){
          canMerge=true;
          mergeForced=true;
        }// end of checking that a merge was forced
        else if (editDescriptor.canMergeWith(secondEdit.editDescriptor)){
          EditorProperties properties=EditorProperties.getProperties();
          Integer value=(Integer)properties.getProperty(EDIT_MERGE_COUNT);
          int maxCount=(value!=null)?value.intValue():1;
          // With the default limit of 1, a new DocEdit starts at mergeCount 1, so an unforced
          // merge is never allowed. Raising edit-merge-count to 3 lets two more edits fold into
          // the first one.
          if (mergeCount<maxCount){
            canMerge=true;
          }// end of checking that the merge limit has not been reached
        }// end of checking that the descriptors let these things get merged.
        if (canMerge && mergeCount != -1){
          // The merge only succeeds when the text buffer's own edits can be combined. The second
          // edit's wrapped edit is then owned by this one, so it is detached before die() to keep
          // it from being killed along with the second edit.
          if (wrappedEdit.addEdit(secondEdit.wrappedEdit)){
            // The two edit blocks were able to merge together successfully
            // The beginning point already points to the right place.
            // Only the ending edit position from the second edit is still needed.
            endDot=secondEdit.endDot;
            endMark=secondEdit.endMark;
            secondEdit.wrappedEdit=null;
            secondEdit.die();
            // Forced merges are not counted against the merge limit, so endEdit(true) can keep
            // adding edits without limit.
            if (!forceMerge){
              mergeCount++;
            }// end of counting the merge
            return true;
          }// end of checking whether the wrapped edits could get merged together
        }// end of checking that this edit has not been undone and the edits can merge together
      }// end of checking that the new edit is actually part of the edit group
      return false;
    }// end of addEdit() method

    public boolean replaceEdit(UndoableEdit anEdit){
      return false;
    }// end of replaceEdit() method

    public void die(){
      super.die();
      editorReference=null;
      if (wrappedEdit!=null){
        wrappedEdit.die();
        wrappedEdit=null;
      }// end of checking that there is a wrapped edit to release
    }// end of die() method

    public String getPresentationName(){
      return editDescriptor.getEditName();
    }// end of getPresentationName() method

    public String toString(){
      StringBuffer s=new StringBuffer();
      s.append("start dot, mark: "+startDot+", "+startMark+"\n");
      s.append("wrapped edit: "+wrappedEdit.toString()+"\n");
      s.append("end dot, mark: "+endDot+", "+endMark+"\n");
      return s.toString();
    }// end of toString() method

  }// end of DocEdit class

  static {
    // Keys with no binding type their character through the default keymap action, which all panes
    // share.
    Keymap defaultMap=BasicEditorPane.getKeymap("default");
    // Provide the default code for typing a character event
    defaultMap.setDefaultAction(new BasicEditorKit.DefaultKeyTypedAction());
    BundleHelper resources=EditorProperties.getEditorBundle();
    String cutName=resources.getString("UNDO_CUT");
    cutDescriptor=new EditDescriptor(cutName);
    String pasteName=resources.getString("UNDO_PASTE");
    pasteDescriptor=new EditDescriptor(pasteName);
    String replaceName=resources.getString("UNDO_REPLACE");
    replaceDescriptor=new EditDescriptor(replaceName);
    String navigateName=resources.getString("UNDO_NAVIGATION");
    // Only the navigation descriptor carries a merge key. The cut, paste and replace descriptors
    // use only their names.
    navigateDescriptor=new EditDescriptor(navigateName,MERGE_NAVIGATION);
  }// end of static initializer

}// end of BasicEditorPane class
