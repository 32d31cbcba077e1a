/*
 * Copies template text boxes onto every run of the stage view, expanding placeholders per run, or
 * collects the annotations that already sit at the same spots. applyAll and collectAll walk run
 * infos from index 1 until getRunInfoAt returns null. For each run they call copyRunFlagged with
 * flag 2, then match each selected template to an annotation by its first point. applyAll adds an
 * expanded clone of each selected template. collectAll only gathers the matched annotations and
 * hands them to applyAnnotations. confirmReplace and confirmRemove are yes/no dialogs for callers
 * to ask first.
 */
package texttemplate;

import java.awt.Frame;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import app.core.StringResources;
import app.coords.Vector2;
import app.drill.Element;
import app.drill.PageNode;
import app.drill.RecordList;
import app.drill.Template;
import app.graph.StageView;

public class TextTemplateWorker
{
	private StageView document;
	private Frame parent;
	/**
	 * Only ever false in this class; it is passed to getIndentLevel when filling the transition
	 * placeholder.
	 */
	private boolean useTransition;

	public TextTemplateWorker( Frame parent, StageView document )
	{
		super();
		this.useTransition = false;
		this.parent = parent;
		this.document = document;
	}

	/**
	 * Returns the first Template in the list whose first point equals position, or null. Elements
	 * of other kinds are skipped, and each Template needs at least one point.
	 */
	private Template findMatchingSlide( Vector2 position, RecordList selection )
	{
		for( Element child : (Iterable<Element>) selection )
		{
			if( !child.hasKind( Template.TYPE ) )
				continue;

			Template childHandle = (Template) child;
			Vector2 childPosition = childHandle.points[0];
			if( childPosition.isEqualTo( position ) )
				return childHandle;
		}

		return null;
	}

	public boolean hasMatchingSlide( Template body )
	{
		Vector2 position = body.points[0];
		
		int index = 1;
		// Post-increment starts the walk at run 1, and the first null info ends it, so any runs
		// after a gap are never visited.
		for( PageNode info = document.getRunInfoAt( index++ ); info != null; info = document.getRunInfoAt( index++ ) )
		{
			RecordList matchSelection = document.collectRunFlagged
					( info.index, 2 );
			Template match = findMatchingSlide( position, matchSelection );
			if( match != null )
				return true;
		}

		return false;
	}

	/**
	 * Per run, each selected template first passes any annotation already at its position to
	 * addAnnotationEntry, and then a copy with run-specific text is added.
	 */
	private void applyToSlides( int slideNumber, RecordList selection )
	{
		document.copyRunFlagged( slideNumber, 2 );

		boolean hasAnyChange = false;

		for( Element child : (Iterable<Element>) selection )
		{
			if( !child.hasKind( Template.TYPE ) )
				continue;

			Template selectedSlide = (Template) child;
			if( !selectedSlide.selected )
				continue;

			Vector2 position = selectedSlide.points[0];
			Template slideToPatch = findMatchingSlide( position, document.getAnnotations() );
			
			if( slideToPatch != null )
				document.addAnnotationEntry( slideToPatch );

			// The text is expanded on a clone because the selected template's own text,
			// placeholders included, is reused for every later run.
			selectedSlide = (Template) selectedSlide.clone();
			selectedSlide.setText( expandTemplate( selectedSlide.getText(), slideNumber ) );
			document.addSymbolCopy( selectedSlide );

			hasAnyChange = true;
		}

		// The run's annotations are updated only when at least one template was copied into it.
		if( hasAnyChange )
		{
			document.updateRunAnnotations( slideNumber );
		}
	}

	public void applyAll( RecordList selection )
	{
		// An empty selection returns before any run is touched, so copyRunFlagged is never called.
		if( selection.size() == 0 )
			return;

		int index = 1;
		for( PageNode info = document.getRunInfoAt( index++ ); info != null; info = document.getRunInfoAt( index++ ) )
		{
			applyToSlides( info.index, selection );
		}
	}

	/**
	 * Same matching as applyToSlides, but selected templates with no annotation at their position
	 * are simply skipped and nothing is copied.
	 */
	private void collectMatches( int slideNumber, RecordList selection )
	{
		document.copyRunFlagged( slideNumber, 2 );

		RecordList matchList = new RecordList();
		for( Element child : (Iterable<Element>) selection )
		{
			if( !child.hasKind( Template.TYPE ) )
				continue;

			Template candidate = (Template) child;
			if( !candidate.selected )
				continue;

			Vector2 position = candidate.points[0];
			Template slideToPatch = findMatchingSlide( position, document.getAnnotations() );
			if( slideToPatch == null )
				continue;

			matchList.add( slideToPatch );
		}

		if( matchList.size() > 0 )
		{
			document.applyAnnotations( slideNumber, matchList );
		}
	}

	public void collectAll( RecordList list )
	{
		if( list.size() == 0 )
			return;

		int index = 1;
		for( PageNode i = document.getRunInfoAt( index++ ); i != null; i = document.getRunInfoAt( index++ ) )
		{
			collectMatches( i.index, list );
		}
	}

	public boolean confirmReplace()
	{
		// Only an explicit Yes returns true; No or closing the dialog returns false.
		if( JOptionPane.showConfirmDialog( parent, 
			StringResources.getString( "tools.toolUtils.TextTemplateWorker.1" ) + "\n" + 
					StringResources.getString( "tools.toolUtils.TextTemplateWorker.2" ),
				StringResources.getString( "tools.toolUtils.TextTemplateWorker.3" ), 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION )
			return false;

		return true;
	}

	public boolean confirmRemove()
	{
		if( JOptionPane.showConfirmDialog( parent,
			StringResources.getString( "tools.toolUtils.TextTemplateWorker.4" ) + "\n" + 
					StringResources.getString( "tools.toolUtils.TextTemplateWorker.5" ),
				StringResources.getString( "tools.toolUtils.TextTemplateWorker.6" ), 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION )
			return false;

		return true;
	}

	/**
	 * Each call replaces the leftmost occurrence and recurses on the result until indexOf finds
	 * none, so recursion depth equals the number of replacements. For example,
	 * ("a<count>b<count>", "<count>", "3") gives "a3b<count>", then "a3b3".
	 */
	public String replaceAll( String s, String old, String replacement )
	{
		StringBuffer template = new StringBuffer( s );
	
		int start = template.indexOf( old );
		if( start == -1 )
			return s;
	
		int end = start + old.length();
		template.replace( start, end, replacement );
		return replaceAll( template.toString(), old, replacement );
	}

	public String currentTimestamp()
	{
		int type = DateFormat.SHORT;
		// SHORT style for both date and time, formatted in the default locale.
		DateFormat format = DateFormat.getDateTimeInstance( type, type );
		String result = format.format( new Date( System.currentTimeMillis() ) );
		
		return result;
	}

	/**
	 * Count and date/time are always filled. The other placeholders stay as written when
	 * getRunInfo returns null. For example, "Slide <count>" with slideNumber 4 becomes "Slide 4".
	 */
	public String expandTemplate( String template, int slideNumber )
	{
		String s = replaceAll( template, "<count>", "" + slideNumber );
		s = replaceAll( s, "<date/time>", currentTimestamp() );

		PageNode info = document.getRunInfo( slideNumber );
		if( info == null )
			return s;

		s = replaceAll( s, "<title>", info.getTitle() );
		s = replaceAll( s, "<page>", info.getPageLabel( true ) );
		s = replaceAll( s, "<measures>", info.getPrefix() );
		s = replaceAll( s, "<transition>", "" + info.getIndentLevel( useTransition ) );
		s = replaceAll( s, "<note 1>", info.getLine( 1 ) );
		s = replaceAll( s, "<note 2>", info.getLine( 2 ) );
		s = replaceAll( s, "<note 3>", info.getLine( 3 ) );
		s = replaceAll( s, "<note 4>", info.getLine( 4 ) );
		s = replaceAll( s, "<note 5>", info.getLine( 5 ) );
		return s;
	}
}
