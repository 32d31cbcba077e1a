package app.core;

public class AppPaths {
}
