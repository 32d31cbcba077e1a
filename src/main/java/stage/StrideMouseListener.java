/*
 * Base listener whose seven stride mouse callbacks all do nothing, so subclasses override only the
 * events they need.
 */
package stage;

import java.util.EventListener;

// Adapter with empty handlers for stride mouse events
public class StrideMouseListener implements EventListener {
 
    public void onPress(StrideMouseEvent e){ 
    }

    public void onMove(StrideMouseEvent e){
    } 

    public void onRelease(StrideMouseEvent e){
    } 

    public void onEnter(StrideMouseEvent e){
    } 

    public void onExit(StrideMouseEvent e){
    } 

    public void onWheel(StrideMouseEvent e){
    } 

    public void onClick(StrideMouseEvent e){
    } 
 }
