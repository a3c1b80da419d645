/* Stand-in for NPAW Youbora lib6's com.npaw.youbora.lib6.persistence.dao.EventDAO (no registry serves the library); the tree holds its implementation, EventDAOImpl. */
package com.npaw.youbora.lib6.persistence.dao;

public interface EventDAO {
}
