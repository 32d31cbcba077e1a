package config;

public class SearchEngine {
}
