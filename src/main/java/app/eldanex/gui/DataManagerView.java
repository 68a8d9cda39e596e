package app.eldanex.gui;

/** A view of the program that shows and manages the data of connections. */
public interface DataManagerView {
}
