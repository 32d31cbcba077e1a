package app.drill;

public class CastListFile extends config.IniFile {
}
