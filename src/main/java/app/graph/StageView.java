/*
 * Keeps an editable, on-screen working set for one Drill model, drawn through the EventBus
 * viewport. The working set is a node list, a handle list of performers, a polyline of link
 * points, labels, annotations and several highlight lists. Handles are filled with copies of a
 * page's performers or placed along the link path at stride spacing, and are then written back
 * into model pages by storeRun, updateRun and applyEdits. Link points come from the nodes, either
 * straight or resampled through a cubic spline. Each fire method builds a GraphEvent and passes it
 * to every registered GraphListener, and paint calls two of them around its own drawing.
 * loadSettings reads its settings through the document that attach sets, so attach must run before
 * any settings reload.
 */
package app.graph;

import app.core.AppWindow;
import app.core.LicenseChecker;
import app.camera.AppConfig;
import app.coords.FloatSeries;
import app.coords.Vector2;
import app.drill.Annotation;
import app.drill.CastMemberList;
import app.drill.CoverHandle;
import app.drill.Drill;
import app.drill.Element;
import app.drill.EventElement;
import app.drill.Label;
import app.drill.Page;
import app.drill.PageNode;
import app.drill.Performer;
import app.drill.PerformerVisuals;
import app.drill.RecordList;
import app.drill.SplineCurve;
import app.drill.Template;
import app.fontchooser.WireSegment;
import app.handles.Handle;
import app.handles.LinkEndHandle;
import app.settings.AppConstants;
import app.snap.Snapper;
import app.view.EventBus;
import app.view.GridScene;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.util.Vector;

public class StageView
{
  /**
   * Holds GraphListener objects; add and remove are synchronized, and every fire method walks it
   * by index in registration order.
   */
  private Vector listeners = new Vector();
  private ElementList nodes = new ElementList(this);
  private PathList handles = new PathList(this);
  private Polyline linkPoints = new Polyline(this);
  private LayerList labels = new LayerList(this);
  private LineList annotations = new LineList(this);
  /**
   * Filled by selectFromRun or selectRunMembers, then written back onto a run by writeRun.
   */
  private ObservedList dragState = new ObservedList(this);
  public HighlightList selected = new HighlightList(this);
  public HighlightList hovered = new HighlightList(this);
  /**
   * Made quiet in the constructor; saveSelection stores a copy of the selection here and
   * applyHighlighted restores it.
   */
  private HighlightList highlighted = new HighlightList(this);
  /**
   * Filled by queueSelection; its size is what fireSelectionCount reports to listeners.
   */
  private HighlightList queuedNodes = new HighlightList(this);
  public EventBus viewport;
  private Snapper snapper;
  private Drill model;
  private AppWindow document;
  /**
   * Stays null until setFormatter; addLabel and applyEdits skip symbol formatting while it is
   * null.
   */
  private AppConfig formatter = null;

  /**
   * The stride most recently taken from the pattern in distributeWithPattern; getLastStride
   * reports it.
   */
  private float lastStride = 0.0f;

  /**
   * These starting values only hold until loadSettings replaces them from the document settings.
   */
  private int newPerformerSize = 7;
  private Color newPerformerColor = Color.blue;
  /**
   * Set from the session restriction in loadSettings; isOverCapacity enforces a limit of 100 only
   * while this is true.
   */
  private boolean capacityLimited = false;
  /**
   * Starts at 4 while the loaded default is 9, so on the first loadSettings with the default the
   * equality check in setIndicatorStyle fails, every node gets new bounds and listeners are
   * updated.
   */
  private int indicatorStyle = 4;
  private boolean thickStrideIndicator = true;
  private boolean colorMinimumStride = true;
  private boolean colorizeGrouping = true;

  private Color startGroupColor;
  private Color endGroupColor;

  public StageView(Drill m, EventBus v)
  {
    model = m;
    viewport = v;
    highlighted.setQuiet(true);
    // The ResetListener is registered on the viewport at construction, before any document is
    // attached.
    viewport.register(new ResetListener(this));
  }

  public void attach(AppWindow doc)
  {
    document = doc;
    // The document's paths object also listens on the viewport, and a RefreshListener is added to
    // the preferences so that settings changes reach this view.
    viewport.register(doc.getAppPaths());
    doc.getAppSettings().getPrefs().addSettingsListener(new RefreshListener(this));
    loadSettings();
  }

  public void setFormatter(AppConfig f)
  {
    formatter = f;
  }

  /**
   * Only setIndicatorStyle fires anything among these setters, and only when the style really
   * changes; the final fireCountChanged gives listeners the current handle count even when nothing
   * else changed.
   */
  final void loadSettings()
  {
    newPerformerSize = document.getAppSettings().getDisplayInt("NewPerformerSize", 7);
    newPerformerColor = document.getAppSettings().getDisplayColor("NewPerformerColor", AppConstants.BLUE);
    capacityLimited = document.getSessionState().isRestrictionSet(LicenseChecker.modeTwo);
    setIndicatorStyle(document.getAppSettings().getDisplayInt("EditHandleSize", 9));
    setThickStrideIndicator(document.getAppSettings().getDisplayBool("thickerStrideIndicator", true));
    setColorMinimumStride(document.getAppSettings().getDisplayBool("colorMinimumStrideIndicator", true));
    setColorizeGrouping(document.getAppSettings().getDisplayBool("colorizeGrouping", true));
    setStartGroupColor(document.getAppSettings().getDisplayColor("StartGroupColor", AppConstants.GREEN));
    setEndGroupColor(document.getAppSettings().getDisplayColor("EndGroupColor", AppConstants.RED));

    // The performer visuals are rebuilt from the settings defaults on each reload and handed to
    // the model.
    model.setVideoSettings(new PerformerVisuals(document.getAppSettings().getDefaults()));
    fireCountChanged();
  }

  public Page getRow(int i)
  {
    return model.getPage(i);
  }

  /**
   * Whatever building the Page copy does to model.dirty is undone, so taking a copy leaves the
   * model's dirty state as it was.
   */
  public Page copyRow(int i)
  {
    boolean wasDirty = model.dirty;
    Page run = new Page(getRow(i));
    model.dirty = wasDirty;
    return run;
  }

  /**
   * Reprojects handles, nodes, link points and annotations through the current viewport; call it
   * after the viewport scale or origin changes, before painting.
   */
  public void refresh()
  {
    handles.visit(viewport);
    nodes.updateAll();
    linkPoints.transform(viewport);
    annotations.applyVisitor(viewport);
  }

  /**
   * Later draws cover earlier ones. Listeners' onViewChanged paints underneath, then come the
   * links, then labels and nodes in the label font, then handles, annotations and the selected and
   * hovered sets in the symbol font. Listeners' onFocused paints on top.
   */
  public void paint(Graphics g)
  {
    paintForeground(g);

    linkPoints.paint(g);

    g.setFont(model.labelFont);
    labels.draw(g);
    nodes.draw(g);

    g.setFont(model.symbolFont);
    handles.draw(g, newPerformerSize, newPerformerColor);
    annotations.draw(g, viewport);
    selected.draw(g);
    hovered.draw(g);

    paintOverlay(g);
  }

  /**
   * clearNodes also reruns the extreme-length scan, which, with no nodes left, reports null
   * minimum and maximum to listeners.
   */
  public void reset()
  {
    clearNodes();
    handles.clear();
    clearLinks();
    clearAll();
    clearLabels();
    clearAnnotations();
  }

  /**
   * Leaves the saved and queued selections alone (rebuild also resets those), and reports a zero
   * stride and zero length through fireScaleChanged.
   */
  public void resetState()
  {
    nodes.reset();
    handles.reset();
    linkPoints.reset();
    selected.reset();
    hovered.reset();
    labels.reset();
    annotations.reset();
    fireScaleChanged(0.0f, 0.0f);
  }

  /**
   * Resets all state, including the saved and queued selections, and
   * notifies listeners of the queued selection count.
   */
  public void rebuild()
  {
    resetState();
    highlighted.reset();
    queuedNodes.reset();
    fireSelectionCount();
  }

  public boolean isEditable()
  {
    return model.isLocked();
  }

  public boolean isGridVisible()
  {
    return model.mirrored;
  }

  public int getRowCount()
  {
    return model.getPageCount();
  }

  /**
   * A missing page is never over capacity. Example: with the restriction set, a page of 60
   * performers plus 45 handles gives 105 > 100, so the result is true; without the restriction the
   * result is always false.
   */
  public boolean isOverCapacity(int row)
  {
    Page run = model.getPage(row);
    if (run == null)
    {
      return false;
    }
    else if (capacityLimited && (run.size() + getHandleCount()) > 100)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public void selectAt(int pos, int id)
  {
    model.addItemAt(viewport, pos, id);
  }

  public void selectWithModifiers(int pos, int id)
  {
    model.addItemTo(selected, viewport, pos, id);
  }

  /**
   * Multiplies by the viewport scale and rounds to the nearest pixel; for example 2.5 at scale 10
   * gives 25.
   */
  public int toScreen(float f)
  {
    return Math.round(f * viewport.scale);
  }

  public float getScale()
  {
    return model.maxStrideInches;
  }

  public GridScene createRenderer(Toolkit tk)
  {
    GridScene renderer = new GridScene(tk, viewport);
    renderer.loadModel(model.getGrid());
    return renderer;
  }

  /**
   * Walks from the end so that removing a node does not shift the indices still to be visited.
   * When the mask includes bit 4, the type getLabelNode accepts, the longest and shortest label
   * nodes are scanned again.
   */
  public void removeMatching(int hinttype)
  {
    for (int i = nodes.size() - 1; i >= 0; i--)
    {
      Handle ep = getNode(i);
      if (ep.hasType(hinttype))
      {
        removeNode(ep);
      }
    }
    if ((4 & hinttype) > 0)
    {
      selectExtremeNodes();
    }
  }

  public void clearNodes()
  {
    nodes.clear();
    selectExtremeNodes();
  }

  public int countMatching(int hinttype)
  {
    // Integer.MAX_VALUE is treated as the all-types mask and answered from the list size without a
    // scan.
    if (hinttype == Integer.MAX_VALUE)
    {
      return getNodeCount();
    }

    int count = 0;
    for (int i = 0; i < nodes.size(); i++)
    {
      if (getNode(i).hasType(hinttype))
      {
        count++;
      }
    }
    return count;
  }

  public int getNodeCount()
  {
    return nodes.size();
  }

  public void setAllSelected(boolean flag)
  {
    nodes.setVisible(flag);
  }

  public void setFlag(int hinttype, boolean flag)
  {
    nodes.setSelectedByMask(hinttype, flag);
  }

  public void updateFlag(int hinttype, boolean flag)
  {
    nodes.setEnabledByMask(hinttype, flag);
  }

  public void setAll(boolean flag)
  {
    // Integer.MAX_VALUE serves as the mask that matches every node type.
    nodes.setEnabledByMask(Integer.MAX_VALUE, flag);
  }

  public void removeNodeAt(int i)
  {
    nodes.selectByMask(i);
  }

  public Handle findNodeAt(Vector2 m, Point x)
  {
    return nodes.createItem(m, x);
  }

  public Handle addNode(Handle ep)
  {
    return nodes.addItem(ep);
  }

  public Handle findNodeNear(Vector2 m)
  {
    return nodes.createItem(m, viewport.toScreenPoint(m));
  }

  public Handle findNodeInRow(int order, Vector2 m, Point x)
  {
    return nodes.insertItem(order, m, x);
  }

  public void removeNode(Handle ep)
  {
    nodes.removeItem(ep);
  }

  public Handle getNode(int i)
  {
    return nodes.itemAt(i);
  }

  /**
   * Returns the node cast to LinkEndHandle when it has type 4, and null for any other node type.
   */
  public LinkEndHandle getLabelNode(int i)
  {
    Handle ep = getNode(i);
    if (ep.hasType(4))
    {
      return (LinkEndHandle)ep;
    }
    return null;
  }

  /**
   * Same pattern as getLabelNode, for type 32 nodes cast to the handles Polyline.
   */
  public app.handles.Polyline getFrameNode(int i)
  {
    Handle ep = getNode(i);
    if (ep.hasType(32))
    {
      return (app.handles.Polyline)ep;
    }
    return null;
  }

  /**
   * Builds a fresh array from collectNodes, so the caller may keep or change it without affecting
   * the node list.
   */
  public Handle getNodeArray(int hinttype)[]
  {
    Vector vs = collectNodes(hinttype);
    Handle os[] = new Handle[vs.size()];
    vs.copyInto(os);
    return os;
  }

  public Vector collectNodes(int hinttype)
  {
    Vector os = new Vector();
    for (int i = 0; i < nodes.size(); i++)
    {
      if (getNode(i).hasType(hinttype))
      {
        os.addElement(getNode(i));
      }
    }
    return os;
  }

  /**
   * clearNodes fires a link change first; the new nodes are then appended without a length scan,
   * and listeners get one onEdgeAdded at the end.
   */
  public void setNodes(Handle ops[])
  {
    clearNodes();
    for (int i = 0; i < ops.length; i++)
    {
      nodes.add(ops[i]);
    }
    fireSetChanged();
  }

  public Handle insertNode(Point loc, int hinttype, Handle point2edit)
  {
    return nodes.findOtherAt(loc, hinttype, point2edit);
  }

  public Handle insertNodeAfter(Point loc, int hinttype, Handle point2edit)
  {
    return nodes.findLastOtherAt(loc, hinttype, point2edit);
  }

  public Handle findNodeAtPoint(Point p)
  {
    return nodes.itemAtPoint(p);
  }

  public Handle findNodeAtCoords(Vector2 m)
  {
    return nodes.itemAtPoint(viewport.toScreenPoint(m));
  }

  public Handle getNodeFromPool(int labels)
  {
    return nodes.lastWithFlag(labels);
  }

  public void addPoint(int hinttype, Vector2 pos)
  {
    nodes.setLocationByMask(hinttype, pos);
  }

  public void addPointWeighted(int hinttype, Vector2 pos, float dblStride)
  {
    nodes.transformByMask(hinttype, pos, dblStride);
  }

  public int indexOfNode(Handle ep)
  {
    return nodes.indexOf(ep);
  }

  /**
   * Creates one link point per type 1 node, in node-list order. Each point records the node's
   * index in the full node list. Example: nodes of types 1, 4, 1 give two link points with indices
   * 0 and 2.
   */
  public void rebuildLinks()
  {
    linkPoints.clear();
    for (int i = 0; i < nodes.size(); i++)
    {
      Handle ep = nodes.itemAt(i);
      if (ep.hasType(1))
      {
        WireSegment probe = addLinkAt(ep.copyPosition(), ep.getLocation());
        probe.index = i;
      }
    }
  }

  /**
   * Returns the k-th type 1 node, counted from 0, or null when there are k or fewer. Each call
   * scans from the start of the node list.
   */
  private Handle getFormNode(int k)
  {
    int seen = 0;
    for (int i = 0; i < nodes.size(); i++)
    {
      Handle ep = getNode(i);
      if (ep.hasType(1))
      {
        if (seen == k)
        {
          return ep;
        }
        seen++;
      }
    }
    return null;
  }

  /**
   * Solves the tridiagonal system with off-diagonal a, diagonal b and
   * right-hand side d; the solution is left in d.
   */
  private void solveTridiagonal(int a[], double b[], double d[])
  {
    // n is the last form-node index, taken from the node list rather than from the array lengths,
    // so each array needs at least n+1 entries; resampleCurve allocates five per form node.
    int n = countMatching(1) - 1;

    // Eliminate
    for (int i = 1; i <= n; i++)
    {
      // a[i-1] is used both as the entry below the diagonal in row i and as the entry above it in
      // row i-1, so the matrix is treated as symmetric. Because computeSpline sets a[0] to 0, t is
      // 0 at i = 1 and row 1 is left unchanged.
      double t = a[i - 1] / b[i - 1];
      b[i] = b[i] - t * a[i - 1];
      d[i] = d[i] - t * d[i - 1];
    }

    // Back Substitute
    d[n] = d[n] / b[n];

    for (int i = 0; i <= n - 1; i++)
    {
      int i_ = n - i;
      d[i_] = (d[i_] - a[i_] * d[i_ + 1]) / b[i_];
    }
  }

  /**
   * Computes the second derivative coefficients of a natural cubic spline
   * through the form nodes along one axis.
   *
   *     n = size of the coefficient arrays
   *     szAxis = axis flag ['x' or 'y']
   *     deriv[] = 2nd derivative coeffs
   */
  private void computeSpline(int n, char szAxis, double deriv[])
  {
    //
    // set up tridiagonal equations matrix
    //
    double b[] =
    {};
    int a[] =
    {};

    // The arrays are sized from the caller's n, and n is then reused as the last form-node index.
    b = new double[n];
    a = new int[n];
    n = countMatching(1) - 1;
    // Row 0 and row n have diagonal 1, no coupling and right-hand side 0, which forces a zero
    // second derivative at both ends, as a natural spline requires.
    b[0] = 1.0;
    a[0] = 0;
    deriv[0] = 0;

    for (int i = 1; i <= n - 1; i++)
    {
      // Knots are one parameter unit apart, which gives diagonal 4 and off-diagonal 1. The
      // right-hand side is six times the second difference: form x values 0, 10, 30 give 6 * ((30
      // - 10) - (10 - 0)) = 60 at i = 1.
      b[i] = 4;
      a[i] = 1;

      // Form nodes are taken in node list order; nodes of other types are skipped.
      Handle ptr = getFormNode(i);
      Handle nextPtr = getFormNode(i + 1);
      Handle prevPtr = getFormNode(i - 1);

      if (szAxis == 'x')
      {
        /* do x components */
        deriv[i] = 6.0 * ((double)(nextPtr.x - ptr.x) - (ptr.x - prevPtr.x));
      }
      else
      {
        /* do y components */
        deriv[i] = 6.0 * ((double)(nextPtr.y - ptr.y) - (ptr.y - prevPtr.y));
      }
    }
    b[n] = 1;
    // Clearing a[n-1] after the loop removes the coupling between row n-1 and the boundary row n.
    a[n - 1] = 0;
    deriv[n] = 0;

    //
    // Solve it.
    //
    solveTridiagonal(a, b, deriv);
  }

  /**
   * Evaluates the spline on the given axis ('x' or 'y') at parameter xval.
   */
  private float interpolateSpline(int axis, double deriv[], double xval)
  {
    double yval = 0;
    double c, d, d1, d2;

    // n is the last form-node index; valid parameters run from 0 to n.
    int n = countMatching(1) - 1;
    int valid_interpolation = 0; // bool 'false'
    double dist = 0.0;
    int index = 0;

    // Find interval xval lies inbetween.
    for (int i = n - 1; (i >= 1); i--)
    {
      dist = xval - i;
      if (dist >= 0)
      {
        index = i;
        valid_interpolation = 1; // bool 'true'
        break; // exit for loop
      }
    }
    // otherwise use the first interval
    if (valid_interpolation == 0) // bool 'false'
    {
      index = 0;
      dist = xval - index;
    }

    //
    // Get coords of xval's interval.
    //
    Handle pt_index = getFormNode(index);
    Handle pt_index_1 = getFormNode(index + 1);

    d1 = deriv[index];
    d2 = deriv[index + 1];

    // With t = dist, the value is p0 + t * (c*t + (p1 - p0) - d). At t = 0 this is p0. At t = 1
    // the derivative terms cancel, since (d2 - d1)/6 + d1/2 - (2*d1 + d2)/6 = 0, leaving p1. So
    // the curve passes through both form nodes of the interval.
    c = ((d2 - d1) * dist) / 6.0 + d1 / 2.0;
    d = (d1 * 2 + d2) / 6.0;

    // Choose axis of calculation
    if (axis == 'x')
    {
      yval = pt_index.x + dist * (c * dist + (pt_index_1.x - pt_index.x) - d);
    }
    else
    {
      yval = pt_index.y + dist * (c * dist + (pt_index_1.y - pt_index.y) - d);
    }

    // The double result is narrowed to float.
    return new Float(yval);
  }

  /**
   * Replaces the link path with points sampled from a cubic spline through
   * the form nodes; with fewer than three nodes the links are rebuilt directly.
   */
  public void resampleCurve()
  {
    int max_nodes = countMatching(1);
    // With fewer than three form nodes there is no interior row to solve, so the path becomes
    // straight links through the nodes.
    if (max_nodes < 3)
    {
      rebuildLinks();
      return;
    }
    double start_node = 0.0;
    double end_node = max_nodes - 1;
    // Example: 4 form nodes give 20 samples spread over parameter 0 to 3, with a spacing of 3/19,
    // about 0.158.
    double dbltotalsegments = max_nodes * 5; // increase only these for
    // more precision

    double spline_deltas = (end_node - start_node) / (dbltotalsegments - 1);
    double xvals[] =
    {};
    double yvals[] =
    {};
    xvals = new double[(int)dbltotalsegments];
    yvals = new double[(int)dbltotalsegments];
    // Both coefficient arrays are solved from the nodes before the link points are cleared;
    // sampling reads only nodes and coefficients.
    computeSpline((int)dbltotalsegments, 'x', xvals);
    computeSpline((int)dbltotalsegments, 'y', yvals);

    // Plot the interpolated points
    clearLinks();

    // The passes 120 and 121 are the character codes of 'x' and 'y', which interpolateSpline
    // compares against.
    for (int n = 1; n <= (int)dbltotalsegments; n++)
    {
      Vector2 pos = new Vector2(0, 0);
      pos.x = interpolateSpline(120, xvals, start_node);
      pos.y = interpolateSpline(121, yvals, start_node);

      WireSegment probe = addLinkNear(pos);
      // track the node index the sample belongs to
      probe.index = (new Double(start_node)).intValue();
      start_node += spline_deltas;
    }
  }

  /**
   * Replaces the link path with the given model points, each projected to the screen through the
   * viewport.
   */
  public void addPoints(Vector2 pos[])
  {
    linkPoints.clear();
    for (int i = 0; i < pos.length; i++)
    {
      addLinkNear(pos[i]);
    }
  }

  /**
   * Label nodes refresh their bounds before the lengths are compared again.
   */
  public void refreshAll()
  {
    for (int i = 0; i < getNodeCount(); i++)
    {
      LinkEndHandle ep = getLabelNode(i);
      if (ep != null)
      {
        ep.updateBounds();
      }
    }
    selectExtremeNodes();
  }

  /**
   * Scan label node lengths for max and min, mark the longest and report both.
   */
  public void selectExtremeNodes()
  {
    // Every label node loses its hover flag and only the longest regains it. maxDist starts at 0,
    // so a node of length 0 never becomes the longest. Example: lengths 3, 7, 5 report 3 as the
    // minimum and 7 as the maximum. If every length is 0, listeners get two nulls.
    int ASIZE = getNodeCount();
    float maxDist = 0.0f;
    float minDist = Float.MAX_VALUE;
    LinkEndHandle high = null; // Greatest length
    LinkEndHandle low = null;  // Smallest length
    LinkEndHandle ep;

    for (int i = 0; i < ASIZE; i++)
    {
      ep = getLabelNode(i);
      if (ep != null)
      {
        ep.setHovered(false);
        float dist = ep.getLength();
        if (dist > maxDist)
        {
          maxDist = dist;
          high = ep;
        }
        if (dist < minDist)
        {
          minDist = dist;
          low = ep;
        }
      }
    }
    if (high != null)
    {
      high.setHovered(true);
      fireLinkChanged(low, high);
    }
    else
    {
      fireLinkChanged((Handle)null, (Handle)null);
    }
  }

  public void selectExtremeFrames()
  {
    // The same scan as selectExtremeNodes, applied to type 32 nodes. Each is first painted gray,
    // then the longest is painted red, and the shortest too when colorMinimumStride is on. With a
    // single frame, that frame is both minimum and maximum.
    int ASIZE = getNodeCount();
    float maxDist = 0.0f;
    float minDist = Integer.MAX_VALUE;
    app.handles.Polyline high = null; // Greatest length
    app.handles.Polyline low = null;  // Smallest length
    app.handles.Polyline ep;

    for (int i = 0; i < ASIZE; i++)
    {
      ep = getFrameNode(i);
      if (ep != null)
      {
        ep.setLineColor(Color.gray); // reset'em
        float dist = ep.getLength();
        if (dist > maxDist)
        {
          maxDist = dist;
          high = ep;
        }
        if (dist < minDist)
        {
          minDist = dist;
          low = ep;
        }
      }
    }
    if (high != null)
    {
      if ((low != null) && colorMinimumStride)
      {
        low.setLineColor(Color.red);
      }
      high.setLineColor(Color.red);
      fireLinkChanged(low, high);
    }
    else
    {
      fireLinkChanged((Handle)null, (Handle)null);
    }
  }

  public int getIndicatorStyle()
  {
    return indicatorStyle;
  }

  public boolean isThickStrideIndicator()
  {
    return thickStrideIndicator;
  }

  public void setThickStrideIndicator(boolean flag)
  {
    thickStrideIndicator = flag;
  }

  public void setColorMinimumStride(boolean flag)
  {
    colorMinimumStride = flag;
  }

  public void setColorizeGrouping(boolean flag)
  {
    colorizeGrouping = flag;
  }

  public boolean isColorizeGrouping()
  {
    return colorizeGrouping;
  }

  public Color getStartGroupColor()
  {
    return startGroupColor;
  }

  public Color getEndGroupColor()
  {
    return endGroupColor;
  }

  public void setStartGroupColor(Color c)
  {
    startGroupColor = c;
  }

  public void setEndGroupColor(Color c)
  {
    endGroupColor = c;
  }

  public void setIndicatorStyle(int s)
  {
    // An unchanged style returns before any node is touched or any listener is told.
    if (s == indicatorStyle)
    {
      return; // Nothing to do.
    }
    else
    {
      indicatorStyle = s;
    }
    // Apply indicator style change to all endpoints.
    for (int i = 0; i < getNodeCount(); i++)
    {
      Handle ep = getNode(i);
      ep.updateBounds();
    }
    fireUpdate();
  }

  public void clearLinks()
  {
    linkPoints.clear();
  }

  public void setLinkFlags(boolean first, boolean last)
  {
    if (first)
    {
      linkPoints.addStartArrow(); // Starting Arrowhead
    }
    if (last)
    {
      linkPoints.addEndArrow(); // Ending Arrowhead
    }
  }

  public void addLink(Vector2 pos)
  {
    linkPoints.applyStyle(pos, viewport);
  }

  public int getLinkCount()
  {
    return linkPoints.size();
  }

  public void setLinksVisible(boolean flag)
  {
    linkPoints.setVisible(flag);
  }

  public void setLinkColor(Color c)
  {
    linkPoints.setColor(c);
  }

  public WireSegment addLinkAt(Vector2 pos, Point p)
  {
    return linkPoints.addPoint(pos, p);
  }

  public WireSegment addLinkNear(Vector2 pos)
  {
    // Projects the model point through the viewport and appends it as a link point.
    return addLinkAt(pos, viewport.toScreenPoint(pos));
  }

  public WireSegment addLinkObject(WireSegment member)
  {
    return linkPoints.appendSegment(member);
  }

  public void setLinkAt(Vector2 pos, double x)
  {
    linkPoints.scale(pos, x);
  }

  public WireSegment getLinkAt(Vector2 pos)
  {
    return linkPoints.findNearest(pos);
  }

  public WireSegment getLink(int i)
  {
    return linkPoints.segmentAt(i);
  }

  public float getTotalLength()
  {
    return linkPoints.length();
  }

  /**
   * Spacing that divides the path into splines-1 equal parts. Example: a path of length 40 with 5
   * handles gives 10. Below 3 the whole length is returned, which also avoids dividing by 0 or by
   * a negative count.
   */
  public float getSegmentLength(int splines)
  {
    float dblTotalDist = linkPoints.length();
    if (splines < 3)
    {
      return dblTotalDist;
    }
    return dblTotalDist / (splines - 1);
  }

  public float getLastStride()
  {
    return lastStride;
  }

  public float getStrideLimit()
  {
    return viewport.getScale(model.interval);
  }

  /**
   * Number of points that fit along the link path at the given stride.
   * @param dblStride spacing between points
   * @return point count, or 0 for a zero stride
   */
  public int countSegments(float dblStride)
  {
    float stride = dblStride;
    if (stride == 0)
    {
      return 0; // Avoid divide by zero
    }
    else
    {
      // Counts both ends of the path: length 40 at stride 8 gives round(5) + 1 = 6 points.
      return Math.round(linkPoints.length() / stride) + 1;
    }
  }

  public int countStrides(FloatSeries strides)
  {
    // A one-value series means a constant stride, so the count follows from the path length;
    // otherwise one point is placed per series entry.
    if (strides.size() == 1)
    {
      return countSegments(strides.valueAt(0)); // Constant stride
    }
    else
    {
      return strides.size();
    }
  }

  /**
   * Counts the handle list, the same figure getHandleCount returns.
   */
  public int getSelectionCount()
  {
    return handles.size();
  }

  /**
   * Spaces the handles evenly along the link path.
   */
  public void distributeEvenly()
  {
    // Spacing comes from the current handle count; listeners then receive that spacing and the
    // total path length as the x and y of onZoomed.
    int n = getHandleCount();
    float term = getSegmentLength(n);
    placeAlongPath(new FloatSeries(term));
    fireScaleChanged(term, linkPoints.length());
  }

  /**
   * Moves the existing handles along the link path using the given stride series.
   */
  public void placeAlongPath(FloatSeries stride)
  {
    // dist is the distance from the current segment's start to the next placement, and it starts
    // at the series' base value.
    float dist = 0.0f;        // Distance from start point of segment
    int paths = 0;            // Index in path list
    int n = 0;                // Handles placed so far
    int count = getHandleCount();
    int j = 0;                // Stride count index
    dist = stride.baseValue;

    // Example: segments of length 6 and 10, dist starting at 0 and stride 4. Handles go at 0 and 4
    // on the first segment. At dist 8 the first segment is overrun by 2, which carries over, and
    // handles go at 2, 6 and 10 on the second. That places five handles at path distances 0, 4, 8,
    // 12 and 16.
    while (paths < linkPoints.size() - 1 && n <= count)
    {
      Vector2 m1 = (Vector2)linkPoints.elementAt(paths);
      Vector2 m2 = (Vector2)linkPoints.elementAt(paths + 1);
      // Skipping zero-length segments also keeps lend from being 0 in the interpolation below.
      if (m1.isEqualTo(m2))
      {
        paths++;
        continue; // skip zero-length links
      }

      float lend = m1.distanceTo(m2);
      float diff = lend - dist;
      if (diff >= 0)
      {
        // stride length interpolation point found in m1m2
        Vector2 p1 = new Vector2(m1.x + (m2.x - m1.x) / lend * dist, m1.y + (m2.y - m1.y) / lend * dist);

        // dist grows but paths stays the same, so the same segment is tried again for the next
        // placement.
        dist += stride.valueAt(j++); // Get next node spacing in path sequence

        // Results from getHandle are null-checked before moving, because n may run up to count
        // here.
        Performer op = getHandle(n++);
        if (op != null)
        {
          op.moveTo(p1, viewport);
        }
        continue;
      }
      dist = Math.abs(diff); // diff was negative
      paths++;
    }

    // ONE HANDLE SHORT CHECK
    if (n == (count - 1))
    {
      // Move last handle to the path end
      Performer op = getHandle(count - 1);
      if (op != null)
      {
        op.moveTo((Vector2)linkPoints.elementAt(linkPoints.size() - 1), viewport);
      }
    }

    fireCountChanged();
  }

  public void distributeEvenlyInto(int intervals)
  {
    // Example: 5 intervals on a path of length 40 give a step of 10.
    float n = getSegmentLength(intervals);
    distributeWithStep(intervals, n);
  }

  public void distributeWithStep(int intervals, float dist)
  {
    distributeWithPattern(intervals, new FloatSeries(dist));
    fireScaleChanged(dist, linkPoints.length());
  }

  /**
   * Rebuilds the handles as up to nSetCount new points along the link path,
   * spaced by the given stride series.
   */
  public void distributeWithPattern(int nSetCount, FloatSeries pattern)
  {
    int paths = 0;               // Index in path list
    int hid = 1;                 // Handle id assignment counter
    int n = 0;                   // Handles added so far
    int sid = 0;                 // stride array index
    float dist = 0.0f;           // Distance from start point P1 of segment
    Vector2 p1;
    Vector2 p2;

    // Handles are rebuilt from nothing; their codes are numbered from 1 in the order they are
    // placed.
    handles.clear();

    // The first pattern value is read before any placement, so lastStride is set even when no
    // handle gets placed.
    lastStride = pattern.valueAt(sid++);
    dist = pattern.baseValue;

    linkPoints.addEndArrow();

    while (paths < linkPoints.size() - 1)
    {
      // Placement stops once nSetCount handles exist, even if path remains.
      if (handles.size() >= nSetCount)
      {
        break;
      }

      Vector2 m1 = (Vector2)linkPoints.elementAt(paths);
      Vector2 m2 = (Vector2)linkPoints.elementAt(paths + 1);
      if (m1.isEqualTo(m2))
      {
        paths++;
        continue; // skip zero-length links
      }

      float ddd = m1.distanceTo(m2);   // length of current link segment
      float diff = ddd - dist;

      if (diff >= 0)
      {
        // stride length interpolation point found in current link segment
        p1 = new Vector2(m1.x + (m2.x - m1.x) / ddd * dist, m1.y + (m2.y - m1.y) / ddd * dist);

        lastStride = pattern.valueAt(sid++); // Get next node spacing in path sequence
        dist += lastStride;

        // The code is the handle's one-based place in the sequence, cast to short.
        handles.addNodeWithCode(p1, (short)hid++); // Add new handle labeled with its sequence order

        n++;  // Total handles added so far
      }
      else
      {
        // The overrun carries into the next segment, as in placeAlongPath.
        dist = Math.abs(diff); // diff was negative
        paths++;  // Advance to next link segment
        continue;
      }
    } // end while

    // ONE HANDLE SHORT CHECK
    Performer ph;

    // One handle short: an existing handle at index nSetCount-1 is moved to the path end;
    // otherwise a new handle is added there with the next code.
    if (n == (nSetCount - 1))
    {
      // Get last endpoint
      ph = getHandle(nSetCount - 1);
      p2 = (Vector2)linkPoints.elementAt(linkPoints.size() - 1);

      if (ph != null)
      {
        ph.moveTo(p2, viewport);
      }
      else
      {
        handles.addNodeWithCode(p2, (short)hid++);
      }
    }

    fireCountChanged();
  }

  public Polygon getOutlinePolygon()
  {
    return linkPoints.toPolygon();
  }

  public void clearSelected()
  {
    handles.clear();
  }

  /**
   * Rebuilds the node list with one node per handle, at each handle's model position and screen
   * point.
   */
  public void resetPositions()
  {
    clearNodes();
    for (Performer op : handles)
    {
      findNodeAt(op.position, op.getScreenPoint(viewport));
    }
  }

  /**
   * The link path becomes a polyline through the handles in handle-list order.
   */
  public void recomputePositions()
  {
    linkPoints.clear();
    for (Performer op : handles)
    {
      addLinkAt(op.position, op.getScreenPoint(viewport));
    }
  }

  /**
   * Appends to the existing link path without clearing it, only for handles whose shape equals id.
   */
  public void updateByGroup(short id)
  {
    for (Performer op : handles)
    {
      short symbol = op.getShape();
      if (symbol == id)
      {
        addLinkAt(op.position, op.getScreenPoint(viewport));
      }
    }
  }

  public PathList getHandles()
  {
    return handles;
  }

  public int getHandleCount()
  {
    return handles.size();
  }

  public Performer getHandle(int pos)
  {
    return handles.getElement(pos);
  }

  public void setHandlesVisible(boolean editable, boolean visible)
  {
    setDisplay(editable, visible, false);
  }

  public void setDisplay(boolean editable, boolean interval, boolean movable)
  {
    handles.setDisplay(editable, interval, movable);
  }

  public void moveSelection(Vector2 pos)
  {
    model.applyFilter(pos, viewport);
  }

  public Vector2 getPointAt(int row, int pos)
  {
    Performer performer = model.getPage(row).findById(pos);
    // Returns a new Vector2 built from the performer's position, or null when the page has no
    // performer with that id.
    return ((performer == null) ? null : new Vector2(performer.position));
  }

  /**
   * Copies the given run into the handles.
   */
  public boolean selectRun(int from)
  {
    Page opx;
    // The handles are cleared even when the page is missing, so a false return leaves them empty.
    handles.clear();

    opx = model.getPage(from);
    if (opx != null)
    {
      for (int i = 0; i < opx.size(); i++)
      {
        Performer pc = opx.get(i);
        handles.addCopy(pc);
      }
    }
    // Newly copied handles are reprojected through the viewport; selectRunItems below does not do
    // this step.
    handles.visit(viewport);
    return ((opx != null) ? true : false);
  }

  public boolean selectRunItems(int from, HighlightList op2)
  {
    HighlightList fs = op2;
    Page opx;

    handles.clear();

    opx = model.getPage(from);
    int si = fs.size();
    if (opx != null)
    {
      // Only performers of the run that match a member of op2 are copied, in op2's order.
      for (int i = 0; i < si; i++)
      {
        Performer sp = fs.get(i);
        Performer pc = opx.findSame(sp);
        if (pc != null)
        {
          handles.addCopy(pc);
        }
      }
    }
    return ((opx != null) ? true : false);
  }

  public void addPerformerToRow(int toRow, int atPos)
  {
    // Numbering and stamping must happen before storing, so the stored performers carry the new
    // group, rank and kind (1 here, 2 and 3 for the two align methods).
    renumberHandles((byte)1);
    storeRun(toRow);
    model.copyPropagate(toRow, atPos);
  }

  public void alignHorizontal(int from)
  {
    renumberHandles((byte)2);
    storeRun(from);
  }

  public void alignVertical(int from)
  {
    renumberHandles((byte)3);
    storeRun(from);
  }

  /**
   * The handles, as stamped, are written over their performers (same id) in the run, in place, so
   * the selection lists holding those performers see the new values; new ones are added.
   */
  private void storeRun(int row)
  {
    Page page = model.getPage(row);
    for (Performer op : handles)
    {
      Performer q = page.findSame(op);
      if (q != null)
      {
        // merge skips op's shape or rank of 0 (an import rule); the stamped group is stored as well.
        q.merge(op, false);
        q.setShape(page, op.getShape());
        q.setRank(page, op.getRank());
      }
    }
    page.addAnnotation(handles);
    page.markChanged();
    // The stored run is reported as an item change; the real view relinks the drill on it.
    model.notifyItemChanged(row, handles);
  }

  public void commitChanges()
  {
    model.removeEmpty();
    model.pruneCast();
  }

  public void applyPathToRuns()
  {
    for (int i = 0; i < model.getPageCount(); i++)
    {
      // The same handle list is added to every page of the model.
      model.getPage(i).addAnnotation(handles);
    }
  }

  public void refreshRuns()
  {
    for (int i = 0; i < model.getPageCount(); i++)
    {
      model.getPage(i).getWalls().resetAll();
    }
  }

  public void normalizeRuns()
  {
    model.clearFlags();
  }

  public Vector getRunVectors()
  {
    return model.getShortIds();
  }

  public void deselectAll()
  {
    // Clears the diamond flag on each handle, then reports the handle count to listeners.
    for (Performer op : handles)
    {
      op.setShowDiamond(false);
    }
    fireCountChanged();
  }

  public void undo()
  {
    model.undo();
  }

  public void redo()
  {
    model.showAll();
  }

  public void flushCache()
  {
    model.hideAll();
  }

  /**
   * Adds the visible handles that share the shape of the given performer
   * to the selection.
   */
  public void selectOverlapping(Performer op)
  {
    // doIt becomes true for any matching handle not yet selected, even a hidden one that is then
    // not added, so fireChanged can fire with no new entry.
    boolean doIt = false;
    for (Performer pc : handles)
    {
      if (op.hasSameShape(pc))
      {
        if (!selected.contains(pc))
        {
          doIt = true;
          if (!pc.isHidden()) // Skip if hidden
          {
            selected.addItem(pc, true);
          }
        }
      }
    }
    if (doIt)
    {
      selected.fireChanged();
    }
  }

  public void selectAll()
  {
    boolean doIt = false;

    for (Performer pc : handles)
    {
      if (!selected.contains(pc))
      {
        doIt = true;
        if (!pc.isHidden()) // Skip if hidden
        {
          selected.addItem(pc, true);
        }
      }
    }
    if (doIt)
    {
      selected.fireChanged();
    }
  }

  public void syncSelection()
  {
    // doIt starts true when the selection was non-empty, so clearing it is always reported, and it
    // also becomes true if any handle exists.
    boolean doIt = !selected.isEmpty();

    selected.clear();
    for (Performer op : handles)
    {
      doIt = true;
      if (!op.isHidden()) // Skip if hidden
      {
        selected.addItem(op, true);
      }
    }
    if (doIt)
    {
      selected.fireChanged();
    }
  }

  /**
   * Assigns group and rank numbers to the handles that are not skipped and
   * stamps them with the given kind.
   */
  private void renumberHandles(byte kind)
  {
    // symbol_id -1 means no group has been allocated for the current run of zero-shape handles;
    // ref_id is the last rank handed out.
    short symbol_id = -1;
    short ref_id = 0;
    for (int i = 0; i < handles.size(); i++)
    {
      Performer op = handles.get(i);
      if (op.isHiddenOrHighlighted()) // skip these
      {
        continue;
      }

      // Short.MAX_VALUE marks a group break: the handle is set to shape 0 and both counters
      // restart, so the zero-shape branch below draws a fresh group id from the model.
      if (op.getShape() == Short.MAX_VALUE)
      {
        op.setShape(handles, (short)0);
        symbol_id = -1;
        ref_id = 0;
      }
      // Example: shapes 0, 0, MAX, 0, 5, all with rank 0, give group g1 ranks 1 and 2, then group
      // g2 ranks 1 and 2, and the last handle keeps shape 5 with rank 3. A non-zero shape does not
      // restart the counters.
      if (op.getShape() == 0)
      {
        if (symbol_id == -1)
        {
          symbol_id = model.nextGroupId();
        }
        op.setShape(handles, symbol_id);
      }

      // Id and kind are set on every handle that is not skipped, whether or not its group or rank
      // changed.
      op.initIdFrom(model);
      op.setKind(kind);

      if (op.getRank() == 0)
      {
        ref_id++;  // Pre-increment
        op.setRank(handles, ref_id);
      }
    }
  }

  /**
   * Returns the first performer of the run within reach of pos, or null if none is.
   */
  private static Performer findAtPosition(Annotation run, Vector2 pos)
  {
    for (Performer p : run)
    {
      if (p.isWithinReach(pos)) return p;
    }
    return null;
  }

  private void repositionHandle(Page run, Performer op2)
  {
    // If the run has a performer at op2's position that is not in the selection, op2 is added to
    // the handles again; then any other handle at that position is added too.
    Performer same = findAtPosition(run, op2.position);
    if (same != null)
    {
      if (selected.find(same) == null)
      {
        handles.addPerformer(op2);
      }
    }
    same = handles.findAt(op2.position);
    if (same != null && (op2 != same))
    {
      handles.addPerformer(same);
    }
  }

  /**
   * Matches the handles against the given run. With once set, only one
   * handle of each group between end markers is processed.
   */
  public void alignRunGroup(int row, boolean once)
  {
    Page run;
    Performer op2;
    boolean common = true;
    int i;

    run = model.getPage(row);
    if (run == null)
    {
      return;
    }

    // Walks from the last handle to the first. With once set, the result for handles A, B, M, C,
    // D, where M is an end marker, is D, M, B and A: the first handle after each marker is
    // processed and the rest are skipped until the next marker, and index 0 is always processed.
    for (i = handles.size() - 1; i >= 0; i--)
    {
      op2 = handles.get(i);

      if (!once)
      {
        repositionHandle(run, op2);
      }
      else if (i == 0)
      {
        repositionHandle(run, op2);
      }
      else if ((handles.isEndMarker(op2)))
      {
        common = true;
        repositionHandle(run, op2);
      }
      else if (common)
      {
        common = false;
        repositionHandle(run, op2);
      }
    }
  }

  /**
   * Applies the label text and color to the handles; each handle takes the
   * next character of the text as its symbol, wrapping around.
   */
  public void addLabel(String labelSet, Color c)
  {
    byte label = model.colorIndex(c);
    // Text and color index are applied before the formatter check, so they are stored even when no
    // symbol formatting follows.
    handles.setLabels(labelSet, label);

    if (formatter == null)
    {
      return;
    }
    char altcset[] = labelSet.toCharArray();
    // An empty label string returns here, before indexing into the empty character array.
    if (altcset.length == 0)
    {
      return;
    }
    int ndx = 0;
    // Symbols cycle through the text: "ABC" over five handles gives A, B, C, A, B.
    for (Performer op2 : handles)
    {
      op2.applySymbolFull(altcset[ndx], model, formatter.getSymbolFormat(), false, true);
      ndx++;
      if (ndx >= altcset.length)
      {
        ndx = 0;
      }
    }
  }

  public void applyAlignmentPreset()
  {
    // Integer.MIN_VALUE is the no-direction marker; any labelPosition outside 0 to 9 leaves every
    // handle unchanged.
    int direction = Integer.MIN_VALUE;

    // Positions 0 and 1 lay out angles instead of using a fixed direction; Integer.MIN_VALUE
    // means no change and skips the loop.
    if (model.labelPosition == 0)
    {
      handles.layoutAngles(true, false);
    }
    if (model.labelPosition == 1)
    {
      handles.layoutAngles(true, true);
    }
    // Positions 2 to 9 map to fixed values 32 apart, from -128 to 96, all within byte range for
    // the cast in setAngle; for example position 5 gives 64.
    if (model.labelPosition == 2)
    {
      direction = -96;
    }
    if (model.labelPosition == 3)
    {
      direction = -128;
    }
    if (model.labelPosition == 4)
    {
      direction = 96;
    }
    if (model.labelPosition == 5)
    {
      direction = 64;
    }
    if (model.labelPosition == 6)
    {
      direction = 32;
    }
    if (model.labelPosition == 7)
    {
      direction = 0;
    }
    if (model.labelPosition == 8)
    {
      direction = -32;
    }
    if (model.labelPosition == 9)
    {
      direction = -64;
    }
    if (direction != Integer.MIN_VALUE)
    {
      for (int i = 0; i < getHandleCount(); i++)
      {
        getHandle(i).setAngle((byte)direction, viewport);
      }
    }
  }

  /**
   * Average position of the handles, or the origin when there are none.
   */
  public Vector2 getCentroid()
  {
    Performer op;
    float x1 = 0.0f;
    float y1 = 0.0f;
    // phi counts handles as a float so it can divide directly. Example: handles at (0,0) and (4,2)
    // give (2,1).
    float phi = 0.0f;

    Vector2 gravity;
    int handleCount = getHandleCount();
    for (int i = 0; i < handleCount; i++)
    {
      op = getHandle(i);
      x1 += op.position.x;
      y1 += op.position.y;
      phi += 1.0f;
    }
    if (phi == 0.0f) // Avoid divide by zero
    {
      gravity = new Vector2(0.0f, 0.0f);
    }
    else
    {
      gravity = new Vector2(x1 / phi, y1 / phi);
    }
    return gravity;
  }

  public ObservedList getDragState()
  {
    return dragState;
  }

  /**
   * Gets only matching handles *within* the given run
   */
  public boolean selectFromRun(int key, HighlightList fs)
  {
    Page at;

    // The drag state is cleared before the page lookup, so a false return leaves it empty.
    dragState.clear();

    at = model.getPage(key);
    if (at == null)
    {
      return false;
    }

    for (Performer op1 : fs)
    {
      Performer op2 = at.findSame(op1);
      if (op2 != null)
      {
        dragState.addItem(op2);
      }
    }
    return true;
  }

  public boolean selectRunMembers(int From)
  {
    Page ts;
    Performer pc;

    // Same as selectFromRun, but every performer of the page goes into the drag state.
    dragState.clear();

    ts = model.getPage(From);
    if (ts == null)
    {
      return false;
    }

    for (Performer p : ts)
    {
      pc = p;
      dragState.addItem(pc);
    }
    return true;
  }

  public void writeRun(int row)
  {
    // The drag state holds copies with only the id and the visuals (ObservedList.addItem), so
    // only their visuals are written back onto the run's performers.
    Page run = model.getPage(row);
    for (Performer p : dragState)
    {
      Performer q = run.findSame(p);
      if (q != null)
      {
        q.mergeExpression(p);
      }
    }
    // The page is marked changed once, after every merge.
    run.markChanged();
  }

  public void applyStyle(PerformerVisuals visuals)
  {
    // The same visuals object is passed to each handle.
    for (Performer om : handles)
    {
      om.setExpression(visuals);
    }
  }

  public void reorderRuns()
  {
    Page run;
    Performer op2;

    // Starts at row 1, so the performers of the first page keep their highlight flag; listeners
    // then get onStateChanged.
    for (int i = 1; i < getRowCount(); i++)
    {
      run = getRow(i);
      for (int j = 0; j < run.size(); j++)
      {
        op2 = run.get(j);
        op2.setHighlighted(false);
      }
    }
    fireAnnotationsChanged();
  }

  public Color getHandleColor(Performer op)
  {
    return op.colorFor(model);
  }

  public void setHandleColor(Performer op1, Color color)
  {
    // Stores the model's palette index for the color, not the Color itself.
    byte id = model.colorIndex(color);
    op1.colorIndex = id;
  }

  /**
   * Copies symbol and color edits from the given performers into the matching
   * performers of each run in the range.
   */
  public void applyEdits(Annotation edits, int beginrow, int endrow)
  {
    Page run;
    Performer op;
    Performer op1;

    // A space symbol means no symbol edit and a negative color index means no color edit; an empty
    // edit list returns at once.
    int mx = edits.size();

    if (mx == 0)
    {
      return;
    }

    boolean changeCount = false;
    for (int i = beginrow; i <= endrow; i++)
    {
      boolean changed = false;

      run = model.getPage(i);
      if (run != null)
      {
        for (int ix = 0; ix < mx; ix++)
        {
          op = edits.get(ix);
          op1 = run.findSame(op);

          if (op1 != null)
          {
            if (op.symbol != ' ')
            {
              if (op1.symbol != op.symbol)
              {
                op1.symbol = op.symbol;
                changed = true;
                // Symbol formatting runs only on the first row of the range and only with a
                // formatter set. Example: for rows 2 to 4, rows 3 and 4 get only the symbol field.
                if (i == beginrow)
                {
                  if (formatter != null)
                  {
                    if (op1.applySymbol(op1.symbol, model, formatter.getSymbolFormat()) == true)
                    {
                      changeCount = true;
                    }
                  }
                }
              }
            }
            // A color edit counts as a change even when the index is already equal.
            if (op.colorIndex >= 0)
            {
              op1.colorIndex = op.colorIndex;
              changed = true;
            }
          }
        }
        // Each changed page is reported on its own; a formatting change on the first row also
        // triggers one model-wide notification after the loop.
        if (changed)
        {
          model.dirty = true;
          model.notifyPageChanged(i);
        }
      }
    }
    if (changeCount)
    {
      model.dirty = true;
      model.notifyAllChanged();
    }
  }

  public void applyEditsAll(Annotation data)
  {
    // With zero pages the range is 0 to -1 and no row is visited.
    applyEdits(data, 0, model.getPageCount() - 1);
  }

  public void normalizeAll()
  {
    // The handles themselves serve as the edit list.
    applyEditsAll(handles);
  }

  public void normalizeRange(int begin, int end)
  {
    applyEdits(handles, begin, end);
  }

  public void clearLabels()
  {
    labels.clear();
  }

  public CastMemberList getLabels()
  {
    return labels;
  }

  public void addLabelEntry(Label lbl)
  {
    labels.addLabel(lbl);
  }

  public Label findLabel(short id)
  {
    return labels.getById(id);
  }

  public void setLabelText(Label lbl, String alt)
  {
    // An empty string is stored as null; alt must not be null, since length() is called on it.
    if (alt.length() == 0)
    {
      alt = null;
    }
    lbl.setLabel(alt);
    fireLabelChanged();
  }

  public void setLabelName(Label lbl, String alt)
  {
    if (alt.length() == 0)
    {
      alt = null;
    }
    lbl.setName(alt);
    fireLabelChanged();
  }

  /**
   * Map cast members to current selection
   */
  public void rebuildLabels()
  {
    clearLabels();
    short id;
    // One label per selected performer: a copy of the model's cast entry when one exists,
    // otherwise a new label built from the id.
    int n = selected.size();
    for (int i = 0; i < n; i++)
    {
      id = selected.get(i).getPerformerId();
      Label lbl = null;
      lbl = model.getCast(id);
      if (lbl == null)
      {
        labels.addLabel(new Label(id));
      }
      else
      {
        labels.addLabel(new Label(lbl));
      }
    }
  }

  /**
   * Adds labels for the performers of the first run that have none yet.
   */
  public void syncLabelsFromRuns()
  {
    // Only page 0 is read, so the model must have at least one page.
    Page run = model.getPage(0);
    for (int i = 0; i < run.size(); i++)
    {
      Performer pc = run.get(i);
      short id = pc.getPerformerId();
      Label lbl = null;
      lbl = labels.getById(id);
      if (lbl == null)
      {
        labels.addLabel(new Label(pc.getPerformerId()));
      }
    }
  }

  /**
   * Removes empty labels.
   */
  public void removeEmptyLabels()
  {
    Label lbl;
    // Walks from the end so that removing a label does not skip the next one.
    for (int i = labels.size() - 1; i >= 0; i--)
    {
      lbl = labels.get(i);
      if (lbl.isEmpty())
      {
        labels.remove(lbl);
      }
    }
  }

  /**
   * Map model names to label list
   */
  public void loadLabelsFromModel()
  {
    clearLabels();
    CastMemberList cast = model.getCastList();
    Label castLabel;
    Label labelCopy;
    for (int i = 0, n = cast.size(); i < n; i++)
    {
      castLabel = cast.get(i);
      // Each cast entry is copied into a new Label, so later label edits reach the model only
      // through saveLabels.
      labelCopy = new Label(castLabel);
      labels.addLabel(labelCopy);
    }
  }

  /**
   * Map labels back to the model's cast.
   */
  public void saveLabels()
  {
    model.setCastList(labels);
    model.pruneCast();
  }

  public void setLabelsEnabled(boolean flag)
  {
    labels.setVisible(flag);
  }

  public boolean isModified()
  {
    return model.useFontFlag;
  }

  /**
   * Copies the handle positions into the matching performers of the given run.
   */
  public void updateRun(int key)
  {
    Page outRun;
    int count = handles.size();
    // With no handles the method returns before touching the model.
    if (count == 0)
    {
      return;
    }
    outRun = model.getPage(key);
    if (outRun != null)
    {
      Performer ip, op;
      for (int i = 0; i < count; i++)
      {
        ip = getHandle(i);
        op = outRun.findSame(ip);
        if (op != null)
        {
          // Each matching performer receives the handle's angle and size through setAngleAndSize.
          op.setAngleAndSize(ip.getAngle(), ip.getSize(), viewport);
        }
      }
      // The page is marked dirty and reported even if no performer matched.
      model.dirty = true;
      model.notifyPageChanged(key);
    }
  }

  public boolean hasRun(int age)
  {
    PageNode runInfo = model.getPointTable().findById(age);
    if (runInfo != null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public PageNode getRunInfo(int age)
  {
    PageNode runInfo = model.getPointTable().findById(age);
    if (runInfo == null)
    {
      return null;
    }
    else
    {
      // Returns a new PageNode built from the table entry, or null when none has that id.
      return new PageNode(runInfo);
    }
  }

  public PageNode getRunInfoAt(int age)
  {
    PageNode runInfo = model.getPointTable().getFloorItem(age);
    return (runInfo == null ? null : new PageNode(runInfo));
  }

  public void clearAnnotations()
  {
    annotations.clear();
  }

  public LineList getAnnotations()
  {
    return annotations;
  }

  public int getAnnotationCount()
  {
    return annotations.count();
  }

  public SplineCurve addAnnotation(Vector2 pc)
  {
    SplineCurve curve = new SplineCurve(model, pc, viewport);
    annotations.addItem(curve);
    return curve;
  }

  public void addAnnotationEntry(Element el)
  {
    annotations.addItem(el);
  }

  public Element getAnnotationAt(int k)
  {
    return annotations.getAt(k);
  }

  public Element findAnnotation(short key)
  {
    return annotations.findById(key);
  }

  public void setAnnotationsVisible(boolean flag)
  {
    annotations.setVisible(flag);
  }

  /**
   * Sets the flag on the elements of the given run that match the mask.
   */
  public void setRunFlag(int runNo, int mask, boolean flag)
  {
    app.drill.ElementList drawnSet = model.getPageMarkers(runNo);
    if (drawnSet != null)
    {
      Element el;
      // Elements are flagged only where hasFlag matches the mask, but the page is reported
      // whenever the marker list exists.
      for (int row = 0, n = drawnSet.count(); row < n; row++)
      {
        el = drawnSet.getAt(row);
        if (el.hasFlag(mask))
        {
          el.setFlagged(flag);
        }
      }
      model.notifyPageChanged(runNo);
    }
  }

  // Replace the annotations with copies of the run's matching elements
  public void copyRunFlagged(int runNo, int mask)
  {
    app.drill.ElementList fromSet = model.getPageMarkers(runNo);
    // Annotations are cleared even when the run has no marker list; the matches are cloned, so
    // they are separate objects from the run's elements.
    clearAnnotations();
    if (fromSet != null)
    {
      Element el;
      for (Element e : fromSet)
      {
        el = e;
        if (el.hasFlag(mask))
        {
          annotations.addItem((Element)el.clone());
        }
      }
    }
  }

  public RecordList collectRunFlagged(int runNo, int mask)
  {
    Element el;
    RecordList lineSet = new RecordList();
    app.drill.ElementList fromSet = model.getPageMarkers(runNo);
    // A missing marker list yields an empty list rather than null.
    if (fromSet == null)
    {
      return lineSet;
    }
    for (Element e : fromSet)
    {
      el = e;
      if (el.hasFlag(mask))
      {
        lineSet.addItem((Element)el.clone());
      }
    }
    return lineSet;
  }

  public void updateRunAnnotations(int runNo)
  {
    // -1 stands for every page; otherwise only the given run is updated.
    if (runNo == -1)
    {
      for (int run = 0; run < model.getPageCount(); run++)
      {
        model.addRangeChecked(run, annotations, true);
      }
    }
    else
    {
      model.addRangeChecked(runNo, annotations, true);
    }
  }

  /**
   * Adds the elements to the given run, or to every run when runNo is -1.
   * @param runNo
   * @param lineSet
   */
  public void applyAnnotations(int runNo, RecordList lineSet)
  {
    if (lineSet.isEmpty())
    {
      return;
    }

    // -1 applies the elements to every page, as in updateRunAnnotations.
    if (runNo == -1)
    {
      for (int i = 0; i < model.getPageCount(); i++)
      {
        model.addRange(i, lineSet);
      }
      return;
    }
    else
    {
      model.addRange(runNo, lineSet);
    }
  }

  /**
   * Applies the elements to every run; returns true if any run reported a change.
   */
  public boolean applyAnnotationsAll(RecordList lineSet, boolean sync)
  {
    int n = model.getPageCount();
    boolean state = false;
    for (int i = 0; i < n; i++)
    {
      // The call sits inside the condition, so every page is updated even after one reports a
      // change.
      if (model.addRangeChecked(i, lineSet, sync))
      {
        state = true;
      }
    }
    return state;
  }

  public Template addSymbol(Vector2 pc)
  {
    Template template = new Template(model, pc, viewport);
    annotations.addItem(template);
    return template;
  }

  public Template addSymbolCopy(Template source)
  {
    Template template = new Template(model, source);
    annotations.addItem(template);
    return template;
  }

  /**
   * Unlike the Template overload, this adds the given object itself rather than a new copy.
   */
  public EventElement addSymbolCopy(EventElement source)
  {
    annotations.addItem(source);
    return source;
  }

  /**
   * Only builds the element; unlike createMarker, it is not added to the annotations.
   */
  public EventElement createShape(Vector2 pc)
  {
    return new EventElement(model, pc, viewport);
  }

  public CoverHandle createMarker(Vector2 pc)
  {
    CoverHandle template = new CoverHandle(model, pc, viewport);
    annotations.addItem(template);
    return template;
  }

  public void clearAll()
  {
    selected.clear();
    hovered.clear();
  }

  public void saveSelection()
  {
    highlighted.copyFrom(selected);
  }

  public void queueSelection()
  {
    queuedNodes.copyFrom(selected);
    fireSelectionCount();
  }

  public HighlightList getQueuedNodes()
  {
    return queuedNodes;
  }

  public boolean applyQueuedSelection(int value)
  {
    // An empty queue returns false and leaves the selection as it was; otherwise value is passed
    // on as the selected index.
    if (queuedNodes.size() == 0)
    {
      return false;
    }
    else
    {
      selected.copyFrom(queuedNodes);
      selected.setSelectedIndex(value);
      return true;
    }
  }

  public boolean applyHighlighted()
  {
    if (highlighted.size() == 0)
    {
      return false;
    }
    else
    {
      selected.copyFrom(highlighted);
      return true;
    }
  }

  public void clearHighlighted()
  {
    highlighted.clear();
  }

  public HighlightList getHighlighted()
  {
    return highlighted;
  }

  /**
   * Handles become copies of the selected performers, in selection order.
   */
  public void selectAllFromSelected()
  {
    handles.clear();
    for (int i = 0; i < selected.size(); i++)
    {
      handles.addCopy(selected.get(i));
    }
  }

  public void selectAllFromHovered()
  {
    handles.clear();
    for (int i = 0; i < hovered.size(); i++)
    {
      handles.addCopy(hovered.get(i));
    }
  }

  public void pasteAt(int row, int column, int mask)
  {
    // snapper has no initializer, so setSnapper must be called before pasteAt or applySnapping.
    snapper.snap(selected, row, column, mask);
  }

  public void rebuildHover()
  {
    rebuildHoverSet(false);
  }

  /**
   * Copy current selection to the hovered set.
   */
  public void rebuildHoverSet(boolean silent)
  {
    // silent suppresses only the change event; the hovered set is rebuilt either way.
    hovered.clear();
    for (int i = 0; i < selected.size(); i++)
    {
      hovered.addItem(selected.get(i), true);
    }
    if (!silent)
    {
      hovered.fireChanged();
    }
  }

  public void syncRunsFromSelected()
  {
    // Clears the node list directly, so unlike clearNodes no length scan or link change follows.
    nodes.clear();
    for (int i = 0; i < selected.size(); i++)
    {
      Performer pc = selected.get(i);
      findNodeAt(pc.position, pc.getScreenPoint(viewport));
    }
  }

  public void syncRunsFromHovered()
  {
    nodes.clear();
    for (int i = 0; i < hovered.size(); i++)
    {
      Performer pc = hovered.get(i);
      findNodeAt(pc.position, pc.getScreenPoint(viewport));
    }
  }

  public void setAllSelectedFlag(boolean flag)
  {
    for (int i = 0; i < selected.size(); i++)
    {
      selected.get(i).selectedFirst = flag;
    }
  }

  public void applySnapping()
  {
    snapper.snap(handles);
  }

  public Snapper getSnapper()
  {
    return snapper;
  }

  public void setSnapper(Snapper algorithm)
  {
    snapper = algorithm;
  }

  public void setHandleLabel(Performer op, int mask)
  {
    // A null performer passes -1 as the id.
    short id = -1;

    if (op == null)
    {
      setPerformerLabel(id, mask);
      return;
    }

    id = op.getPerformerId();
    setPerformerLabel(id, mask);
  }

  public void setPerformerLabel(short id, int tag)
  {
    model.setHighlight(id, tag);
  }

  public boolean isHandleInModel(Performer op)
  {
    return model.isHighlighted(op);
  }

  public synchronized void addListener(GraphListener l)
  {
    listeners.addElement(l);
  }

  public synchronized void removeListener(GraphListener l)
  {
    listeners.removeElement(l);
  }

  /**
   * fireNodeAdded and fireNodeRemoved both call onStyleChanged, so a listener sees the same
   * callback for either.
   */
  public void fireNodeAdded(Handle node)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setNode(node);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onStyleChanged(evt);
    }
  }

  public void fireNodeRemoved(Handle node)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setNode(node);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onStyleChanged(evt);
    }
  }

  public void fireNodeChanged(Handle node)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setNode(node);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onDirty(evt);
    }
  }

  public void fireSetChanged()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onEdgeAdded(evt);
    }
  }

  public void fireUpdate()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onEdgeRemoved(evt);
    }
  }

  public void fireRefresh()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onNodeMoved(evt);
    }
  }

  public void fireSizeChanged()
  {
    GraphEvent evt = new GraphEvent(this);
    // The event's y carries the total link path length.
    evt.setY(linkPoints.length());
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onResized(evt);
    }
  }

  public void fireHandleAdded(Performer op)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setEdge(op);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onBendAdded(evt);
    }
  }

  public void fireHandleRemoved(Performer op)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setEdge(op);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onPostRender(evt);
    }
  }

  public void fireClear()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onRemoved(evt);
    }
  }

  public void fireReset()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onTranslated(evt);
    }
  }

  public void fireHandleMoved(Performer op)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setEdge(op);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onScrolled(evt);
    }
  }

  public void fireHandleUpdated(Performer op)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setEdge(op);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onTitleChanged(evt);
    }
  }

  public void fireCountChanged()
  {
    GraphEvent evt = new GraphEvent(this);
    // Carries the handle count as the index; fireCountChangedAlt sends the same value through
    // onPreRender.
    evt.setIndex(getHandleCount());
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onCleared(evt);
    }
  }

  public void fireCountChangedAlt()
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setIndex(getHandleCount());
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onPreRender(evt);
    }
  }

  public void fireSelectionChanged(HighlightList fs)
  {
    GraphEvent evt = new GraphEvent(this);
    // A null list gives an event with no target and no index.
    if (fs != null)
    {
      evt.setTarget(fs);
      evt.setIndex(fs.size());
    }
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onUpdate(evt);
    }
  }

  public void fireLabelChanged()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onLabelChanged(evt);
    }
  }

  public void fireLabelReset()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onSelected(evt);
    }
  }

  /**
   * Called last by paint, so what listeners draw in onFocused covers the view.
   */
  void paintOverlay(Graphics g)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setGraphics(g);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onFocused(evt);
    }
  }

  /**
   * Called first by paint, so what listeners draw in onViewChanged lies under the view.
   */
  void paintForeground(Graphics gOverlay)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setGraphics(gOverlay);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onViewChanged(evt);
    }
  }

  public void fireLinkChanged(Handle min, Handle max)
  {
    GraphEvent evt = new GraphEvent(this);
    // Both ends may be null when there is nothing to measure.
    evt.setNodes(min, max);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onGroupChanged(evt);
    }
  }

  public void fireScaleChanged(float min, float max)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setX(min);
    evt.setY(max);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onZoomed(evt);
    }
  }

  public void fireSelectionCount()
  {
    GraphEvent evt = new GraphEvent(this);
    // The index is the size of the queued selection, not of the current selection.
    evt.setIndex(queuedNodes.size());
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onEnabled(evt);
    }
  }

  public void fireAnnotationsChanged()
  {
    GraphEvent evt = new GraphEvent(this);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onStateChanged(evt);
    }
  }

  /**
   * Uses the same onLabelChanged callback as fireLabelChanged, with the text and value set on the
   * event.
   */
  public void fireStatus(int value, String text)
  {
    GraphEvent evt = new GraphEvent(this);
    evt.setText(text);
    evt.setX(value);
    for (int i = 0; i < listeners.size(); i++)
    {
      GraphListener l = ((GraphListener)listeners.elementAt(i));
      l.onLabelChanged(evt);
    }
  }

  public void clearModelHistory()
  {
    model.notifyAllChanged();
  }
}
