package config;

public class SearchEvent {
}
