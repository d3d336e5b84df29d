// Stand-in for the performance-plugin framework's context handed to each plugin.
package com.ali.telescope.base.plugin;

public interface ITelescopeContext {
}
